package com.microblink.reactnative

import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.ux.settings.ClassFilter
import org.json.JSONObject

/**
 * Class filter from the classFilter JSON prop:
 * `{"includeDocuments": [{"country": …, "region": …, "documentType": …}], "excludeDocuments": [...]}`.
 * A rule matches when each key it names equals the document's value (ignoring case); a missing
 * key matches anything. Excluded documents are refused; with include rules, only matching
 * documents pass.
 */
class CustomClassFilter(json: String) : ClassFilter {
  private val includeDocuments: List<Rule>
  private val excludeDocuments: List<Rule>

  init {
    val obj = JSONObject(json)
    includeDocuments = rules(obj, "includeDocuments")
    excludeDocuments = rules(obj, "excludeDocuments")
  }

  override fun classAllowed(documentClassInfo: DocumentClassInfo): Boolean {
    if (excludeDocuments.any { it.matches(documentClassInfo) }) return false
    return includeDocuments.isEmpty() || includeDocuments.any { it.matches(documentClassInfo) }
  }

  private class Rule(val country: String?, val region: String?, val documentType: String?) {
    fun matches(info: DocumentClassInfo): Boolean =
      same(country, info.country?.id?.name) &&
        same(region, info.region?.id?.name) &&
        same(documentType, info.documentType?.id?.name)

    private fun same(wanted: String?, actual: String?) = wanted == null || wanted.equals(actual, ignoreCase = true)
  }

  private fun rules(obj: JSONObject, key: String): List<Rule> {
    val array = obj.optJSONArray(key) ?: return emptyList()
    return (0 until array.length()).map { i ->
      val rule = array.getJSONObject(i)
      Rule(
        rule.optString("country").ifEmpty { null },
        rule.optString("region").ifEmpty { null },
        rule.optString("documentType").ifEmpty { null })
    }
  }
}
