/*
 * Holds an ordered list of url_roots, each split into its comma-separated parts, and compares
 * lists by content and order.
 */
package cn.net.soldafen.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 有序的url_root列表，每个url_root是其各部分组成的数组
 */
final class UrlRootList {

    private final List<String[]> roots;

    /**
     * Keeps the given list itself. The singleton form cannot grow, and only the two-string
     * constructor adds items.
     */
    UrlRootList(List<String[]> roots) {
        this.roots = roots;
    }

    UrlRootList(String[] parts) {
        this(Collections.singletonList(parts));
    }

    /**
     * Example: ("h,1", "k,2 m") gives [[h,1],[k,2],[m]]. A blank urlRoot adds nothing, while a
     * null urlRootHa throws NullPointerException in splitEntries.
     */
    UrlRootList(String urlRoot, String urlRootHa) {
        this(new ArrayList<String[]>());
        if (StringUtils.hasText(urlRoot)) {
            roots.add(StringUtils.splitParts(urlRoot));
        }
        for (String str : StringUtils.splitEntries(urlRootHa)) {
            roots.add(StringUtils.splitParts(str));
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equal only with the same number of roots and equal part arrays at each position, so
        // order matters.
        if (!(o instanceof UrlRootList) || ((UrlRootList) o).roots.size() != roots.size()) {
            return false;
        }
        for (int i = 0; i < roots.size(); i++) {
            if (!Arrays.equals(roots.get(i), ((UrlRootList) o).roots.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Follows the List.hashCode scheme over Arrays.hashCode of each array, so equal lists hash
        // alike.
        int h = 1;
        for (String[] root : roots) {
            h = 31 * h + Arrays.hashCode(root);
        }
        return h;
    }
}
