/*
 * Keeps a fixed table that maps 23 resource file names to one 64-character lowercase hex digest
 * each, exposed as the static map fileHashes, next to a singleton INSTANCE that holds no state of
 * its own. Both are built once, when the class is initialised. Nothing here reads files or
 * computes a digest, so any comparison against the table happens in callers. The keys are all
 * distinct, so no entry is lost when the map is built; if a name were listed twice, the map would
 * keep only the later digest.
 */
package com.microblink.blinkid.core.resources;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The class is final and its constructor is private, so INSTANCE is the only instance ever
 * created; the useful data sits in the static fileHashes field, which does not need the instance.
 */
public final class ResourceManifest {

    /**
     * Static initialisers run in source order, so this is assigned in the block below before
     * fileHashes is built; neither value depends on the other.
     */
    public static final ResourceManifest INSTANCE;

    static {
        ResourceManifest resourceManifest = new ResourceManifest();
        INSTANCE = resourceManifest;
    }

    /**
     * Private so that no code outside the class can create a second instance.
     */
    private ResourceManifest() {
    }

    // Resource file names paired with their expected hex digests
    public static final Map<String, String> fileHashes = MapsKt.mapOf(new Pair[]{
            new Pair("Model_02957b97.strop", "da45ed6d057b098ce66f8c4ffce1338c6fe323a591b3941e151f8b645742063a"),
            new Pair("Model_0574da24.strop", "ea788d951a0724ec0609b856850fe6f95f319e0077ec15428535a30a0ad664ce"),
            new Pair("Model_08a8e22c.strop", "63710d834cf418bb4b1b9e478379df8a9dea90e65ad13f74a1e905dd1730f1fd"),
            new Pair("Model_11a41e0f.strop", "3c52988115eda6a89cd78c889c04465ba35023ce0c3eeae20dd644b98876b702"),
            new Pair("Model_3a69425d.strop", "f74de88dc1fc6d475f93e6ac4df5c25cafc9289ed110a69fd2c8651ecfc9aa8b"),
            new Pair("Model_44dff8bf.strop", "5843c2ebf63a84d8173a52c99f98da239c6448c9e4b0f2f379bc07dff86a1e1c"),
            new Pair("Model_48e189e2.strop", "ea1afb0aec2cd5c638bc96eb35b30b7a4815facd18aeb5f50789a1da529087a7"),
            new Pair("Model_49210872.strop", "2af10837ddd4433a98cf112cb8bbc96e1a6a53c0da43ae0bae3c51388c3cbb81"),
            new Pair("Model_649c20b5.strop", "630ceb0568b92b13d950b79129e8e32973d9d57913b8b9345876312b4f1ccac0"),
            new Pair("Model_6683cb47.strop", "fab1102012ec72a8fff132d6c94ccf241cd6166f52e12d9692339129aa882d93"),
            new Pair("Model_7b97ad87.strop", "7b81572b27da4dd2b1353c986cd715006ff9b49e1935d65525f7f5ef9c4d376f"),
            new Pair("Model_7f5a4bc5.strop", "87ecb5b8912fcd4cb558a4aa7f215534814392ea96c4e964af1ace8dfde79794"),
            new Pair("Model_84fd5736.strop", "5cda6de4a83e6cf8f91eee5998a8cc151b5d52f31b5db91b52cecc6153cec433"),
            new Pair("Model_a54429ec.strop", "b553941524a30ccdd7bf2ba7ccab31afb4b21139c04708c398ead6dd84c548be"),
            new Pair("Model_a91e7e31.strop", "4328944289a37b33f7c4aed76d76dd1873e0318ce63fb40fbeac3123f9e12447"),
            new Pair("Model_a958c31c.strop", "2fba066c3ca1965397e2675564ed486af887dfb2413e40c904df35f3613032fc"),
            new Pair("Model_ad5b6c8e.strop", "5a1805625f19abc8d301ac662961282bbaed39b6e50e4913b975d26d8d9b454b"),
            new Pair("Model_b18ce029.strop", "d73f7cada14aa7d9666c1265ca564fd6726d7ff112d6ec8ff626856a5d29d7d1"),
            new Pair("Model_de3c93f5.strop", "11c49a6ca0f97b7271cdcbd1581c1ebbed91b8a55dd9fc14d3562cfcb6a12ea7"),
            new Pair("ccc_lookup_table.zzip", "25fcbe37707d6bd1f4e0dbc7032700b1099d4b82a5fac20770133834a5431d60"),
            new Pair("knowledge-database.zzip", "57091da7ddbb42fb6bedafe0224636ed973bea53396bb7d53efd3a904ea0dd43"),
            new Pair("serialized-embedder-database.bin", "53c11b1ac5e053e2662bea1cb54d6d874da5d7d15442a6d14b9ba1913b5084ca"),
            new Pair("template-database.zzip", "ae5eba9c8c31004de4d48df2c22c2a6f4313744b74fa68d7081989fe40f0c2f8")
    });
}
