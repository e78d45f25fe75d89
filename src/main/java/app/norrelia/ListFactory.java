/*
 * Packs eight values into an array in parameter order and returns the list that
 * ImmutableList.unmodifiableList makes from that array.
 */
package app.norrelia;

import java.util.List;

import app.lists.ImmutableList;

public final class ListFactory {
    public static List listOf(Object base, Object modelBase, Object nativeBase, Object rewardBase, Object interBase, Object spareCross, Object asdfaCross, Object asdeCross) {
        return ImmutableList.unmodifiableList(new Object[]{base, modelBase, nativeBase, rewardBase, interBase, spareCross, asdfaCross, asdeCross});
    }
}
