/*
 * ListView adapter over a tree of CourseNode items. allNodes holds every node in the order
 * TreeUtils.getSortedNodes returns, and visibleNodes is the subset TreeUtils.filterVisibleNodes
 * derives from it, which the list shows. Each structural change clears node children, re-sorts
 * with the current expandLevel, refilters and notifies. A row click toggles its node and then
 * calls the optional listener.
 */
package com.eltavo.mvp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.eltavo.util.CourseNode;
import com.eltavo.util.TreeUtils;
import com.eltavo.jrqcn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeAdapter extends BaseAdapter {
    protected List<CourseNode> visibleNodes = new ArrayList<CourseNode>();
    protected List<CourseNode> allNodes = new ArrayList<CourseNode>();
    protected LayoutInflater inflater;
    /**
     * insertNodesAt and addNodesAtLevel overwrite this value, so the last level given also applies
     * to later rebuild and addNodes calls.
     */
    private int expandLevel = 0;
    private int expandIcon = R.mipmap.jiantou_expand_image;
    private int collapseIcon = R.mipmap.jiantou_noexpand_image;
    private boolean leafToggleable = false;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onNodeClick(CourseNode node, int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public TreeAdapter(ListView mTree, Context context, List<CourseNode> list, int expandLevel, boolean leafToggleable) {
        this(mTree, context, list, expandLevel, -1, -1, leafToggleable);
    }

    public TreeAdapter(ListView mTree, Context context, List<CourseNode> nodes, int expandLevel, int expandIconSrc,
                       int collapseIconSrc, boolean leafToggleable) {
        // -1 keeps the default mipmap icon; any other value replaces it for this adapter.
        if (expandIconSrc != -1) {
            this.expandIcon = expandIconSrc;
        }
        if (collapseIconSrc != -1) {
            this.collapseIcon = collapseIconSrc;
        }

        for (CourseNode node : nodes) {
            // Children are cleared before sorting, and each node's groupIndex and positionIndex
            // receive the expand and collapse icon ids.
            node.getChildren().clear();
            if (expandIconSrc != -1) {
                node.groupIndex = expandIconSrc;
            } else {
                node.groupIndex = this.expandIcon;
            }
            if (collapseIconSrc != -1) {
                node.positionIndex = collapseIconSrc;
            } else {
                node.positionIndex = this.collapseIcon;
            }
        }

        this.expandLevel = expandLevel;
        this.leafToggleable = leafToggleable;
        // Only the constructor passes leafToggleable here; rebuild and insertNodes pass false.
        allNodes = TreeUtils.getSortedNodes(nodes, expandLevel, leafToggleable);
        visibleNodes = TreeUtils.filterVisibleNodes(allNodes);
        inflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                                    long id) {
                // The node is toggled first, so the listener reads visibleNodes after it has been
                // refiltered.
                toggle(position);
                if (listener != null) {
                    listener.onNodeClick(visibleNodes.get(position), position);
                }
            }
        });
    }

    public void refreshAll(List<CourseNode> newData, int defaultExpandLevel) {
        allNodes.clear();
        // With allNodes emptied, appending at -1 makes newData the whole tree and stores
        // defaultExpandLevel as expandLevel.
        insertNodesAt(-1, newData, defaultExpandLevel);
    }


    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift whenever rows above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getNodeView(visibleNodes.get(position), position, convertView, parent);
    }

    public abstract View getNodeView(CourseNode node, int position, View convertView, ViewGroup parent);

    public void insertNodesAt(int index, List<CourseNode> list, int defaultExpandLevel) {
        this.expandLevel = defaultExpandLevel;
        insertNodes(index, list);
    }

    public void rebuild() {
        for (int i = 0; i < allNodes.size(); i++) {
            CourseNode node = allNodes.get(i);
            node.getChildren().clear();
            // Every node's selected flag is cleared too, so selection does not survive a rebuild.
            node.selected = false;
        }
        allNodes = TreeUtils.getSortedNodes(allNodes, expandLevel, false);
        visibleNodes = TreeUtils.filterVisibleNodes(allNodes);
        notifyDataSetChanged();
    }


    public void addNodes(List<CourseNode> list) {
        addNodesAtLevel(list, this.expandLevel);
    }

    public void addNodesAtLevel(List<CourseNode> list, int defaultExpandLevel) {
        this.expandLevel = defaultExpandLevel;
        insertNodes(-1, list);
    }

    private void insertNodes(int index, List<CourseNode> list) {
        for (int i = 0; i < list.size(); i++) {
            CourseNode node = list.get(i);
            node.getChildren().clear();
            node.groupIndex = expandIcon;
            node.positionIndex = collapseIcon;
        }
        // Existing nodes lose children and selection, and new nodes get fresh icon ids, so sorting
        // starts from one consistent state.
        for (int i = 0; i < allNodes.size(); i++) {
            CourseNode node = allNodes.get(i);
            node.getChildren().clear();
            node.selected = false;
        }
        // -1 appends; any other index inserts there, and an index above allNodes.size() makes
        // addAll throw IndexOutOfBoundsException.
        if (index != -1) {
            this.allNodes.addAll(index, list);
        } else {
            this.allNodes.addAll(list);
        }
        this.allNodes = TreeUtils.getSortedNodes(allNodes, expandLevel, false);
        visibleNodes = TreeUtils.filterVisibleNodes(allNodes);
        notifyDataSetChanged();
    }

    public List<CourseNode> getNodes() {
        // Returns the live list, so caller edits show up only after the next rebuild or insert.
        if (null == this.allNodes) this.allNodes = new ArrayList<>();
        return this.allNodes;
    }

    public void toggle(int position) {
        CourseNode node = visibleNodes.get(position);
        if (null == node) return;
        // A leaf toggles only when leafToggleable is true; otherwise clicking a leaf changes
        // nothing, though the click listener is still called.
        if ((!node.isLeaf())
                || leafToggleable) {
            node.setExpanded(!node.isExpanded());
            visibleNodes = TreeUtils.filterVisibleNodes(allNodes);
            notifyDataSetChanged();
        }
    }
}
