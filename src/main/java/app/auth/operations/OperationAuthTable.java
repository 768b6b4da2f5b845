/*
 * Builds the auth settings for one service: a map from operation name to its auth option list, and
 * a default auth list. The int passed to the constructor picks which operations go into the map.
 * Each listed operation gets its own one-element list, built from the "smithy.api#noAuth" scheme
 * id. Every switch branch assigns both final fields before it returns.
 */
package app.auth.operations;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import P8.g_2;

import java.util.List;
import java.util.Map;

import z1.f_2;

// Auth options per operation name, plus the default auth, for the service picked by the constructor argument
public final class OperationAuthTable {
    /**
     * Names the chosen branch did not add return null from get().
     */
    public final Map operationAuthOptions;
    public final List defaultAuth;

    /**
     * The values 1 and 2 each map one operation. Any other value, including 0 or a negative one,
     * takes the default branch with four operations.
     */
    public OperationAuthTable(int service) {
        switch (service) {
            case 1:
                {
                    List list = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    operationAuthOptions = MapsKt.mapOf(new Pair("GetRoleCredentials", list));
                    // Built with the same arguments in all three branches, so defaultAuth does not
                    // vary with the service.
                    defaultAuth = CollectionsKt.listOf(g_2.m(null, null, null, 31));
                    return;
                }
            case 2:
                {
                    List list = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    operationAuthOptions = MapsKt.mapOf(new Pair("AssumeRoleWithWebIdentity", list));
                    defaultAuth = CollectionsKt.listOf(g_2.m(null, null, null, 31));
                    return;
                }
            default:
                {
                    Pair[] pairs = new Pair[4];
                    List list = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    pairs[0] = new Pair("GetCredentialsForIdentity", list);
                    List list1 = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    pairs[1] = new Pair("GetId", list1);
                    List list2 = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    pairs[2] = new Pair("GetOpenIdToken", list2);
                    List list3 = CollectionsKt.listOf(f_2.a("smithy.api#noAuth"));
                    pairs[3] = new Pair("UnlinkIdentity", list3);
                    operationAuthOptions = MapsKt.mapOf(pairs);
                    defaultAuth = CollectionsKt.listOf(g_2.m(null, null, null, 31));
                    return;
                }
        }
    }
}
