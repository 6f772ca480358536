/*
 * Returns one of three strings, chosen by arity, from the shared SdkDependencies. invoke makes a
 * fresh instance with the same dependencies and arity and runs invokeSuspend on it. Arity 0 gives
 * the locale language tag, arity 1 a version string carrying the configured Android version, and
 * any other arity the version literal.
 */
package sdk.config

import kotlin.coroutines.Continuation

internal class ConfigLambda(
    val dependencies: SdkDependencies,
    completion: Continuation<*>?,
    val arity: Int,
) : Function1<Continuation<*>?, Any> {
    /**
     * Any arity other than 0 or 1 becomes 2, so the copy always lands in one of invokeSuspend's
     * branches.
     */
    fun create(completion: Continuation<*>?): ConfigLambda {
        return when (arity) {
            0 -> ConfigLambda(dependencies, completion, 0)
            1 -> ConfigLambda(dependencies, completion, 1)
            else -> ConfigLambda(dependencies, completion, 2)
        }
    }

    override fun invoke(p1: Continuation<*>?): Any {
        return when (arity) {
            0 -> (create(p1) as ConfigLambda).invokeSuspend(Unit)
            1 -> (create(p1) as ConfigLambda).invokeSuspend(Unit)
            else -> {
                (create(p1) as ConfigLambda).invokeSuspend(Unit)
                "3.19.0"
            }
        }
    }

    fun invokeSuspend(result: Any?): Any {
        return when (arity) {
            0 -> {
                // toLanguageTag gives tags such as zh-Hans-CN, and the prefix test turns that into
                // zh-cn whatever region follows, while zh-CN or en-US pass through unchanged.
                var language = dependencies.localeProvider.get().toLanguageTag()

                // Chinese script subtags are replaced by region based tags
                if (language.startsWith("zh-Hans")) {
                    language = "zh-cn"
                } else if (language.startsWith("zh-Hant")) {
                    language = "zh-tw"
                }
                language
            }

            1 -> {
                val config = dependencies.networkData.config
                // For example, androidVersion 14 gives the fixed prefix and version, then "
                // Android/14", then the variant suffix.
                StringBuilder().apply {
                    append("Zendesk-SDK/")
                    append("3.19.0")
                    append(" Android/")
                    append(config.androidVersion)
                    append(" Variant/")
                    append("Zendesk")
                }.toString()
            }

            else -> {
                "3.19.0"
            }
        }
    }
}
