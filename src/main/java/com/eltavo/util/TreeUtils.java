package com.eltavo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the course tree for TreeAdapter: links nodes to their parents by key, orders them
 * depth-first, and picks the rows to show.
 */
public class TreeUtils {

    /**
     * Links every node to its parent (a node whose key equals its parentKey) and returns all
     * nodes in display order: each root followed by its subtree. Nodes down to
     * defaultExpandLevel (roots are level 1) start expanded; leaves are only marked expanded
     * when leafToggleable, since for them the flag is the only state a toggle changes.
     */
    public static List<CourseNode> getSortedNodes(List<CourseNode> nodes, int defaultExpandLevel, boolean leafToggleable) {
        linkNodes(nodes);
        List<CourseNode> result = new ArrayList<>();
        for (CourseNode node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 1, leafToggleable);
            }
        }
        return result;
    }

    /** The rows to show: roots, and nodes whose parent is expanded. */
    public static List<CourseNode> filterVisibleNodes(List<CourseNode> nodes) {
        List<CourseNode> result = new ArrayList<>();
        for (CourseNode node : nodes) {
            if (node.isRoot() || node.isParentExpanded()) {
                result.add(node);
            }
        }
        return result;
    }

    private static void linkNodes(List<CourseNode> nodes) {
        // Links are rebuilt from the keys, so a node whose parent left the list becomes a root.
        for (CourseNode node : nodes) {
            node.setParent(null);
        }
        for (CourseNode child : nodes) {
            Object parentKey = child.getParentKey();
            if (parentKey == null) continue;
            for (CourseNode parent : nodes) {
                if (parent != child && parentKey.equals(parent.getKey())) {
                    parent.getChildren().add(child);
                    child.setParent(parent);
                    break;
                }
            }
        }
    }

    private static void addNode(List<CourseNode> result, CourseNode node, int defaultExpandLevel, int level, boolean leafToggleable) {
        result.add(node);
        node.setLevel(level);
        if (defaultExpandLevel >= level && (!node.isLeaf() || leafToggleable)) {
            node.setExpanded(true);
        }
        if (node.isLeaf()) return;
        List<CourseNode> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {
            addNode(result, children.get(i), defaultExpandLevel, level + 1, leafToggleable);
        }
    }
}
