/*
 * A trie node holding one character as a string, its parent and its children keyed by that
 * character; getFullWord rebuilds a word by walking parents up to the root.
 */
package com.ixsatro.tools.wordfilter;

import java.util.Hashtable;
import java.util.Iterator;

public class TreeNode {
	public String value;

	public TreeNode parent;

	private boolean isLeaf;// 是否是叶节点
	public boolean isEnd = false;// 是否是敏感词的最后的一个字

	private Hashtable children = new Hashtable(); // 子节点

	public TreeNode getChild(String key) {
		return (TreeNode) children.get(key);
	}

	public TreeNode addChild(String incomingValue) {
		TreeNode stringNode = new TreeNode();
		children.put(incomingValue, stringNode);
		stringNode.value = incomingValue;
		stringNode.parent = this;
		return stringNode;
	}

	/**
	 * Each step prefixes the parent's value, so a node "c" under "b" under "a" under the "" root
	 * yields "abc".
	 */
	public String getFullWord() {
		TreeNode curNode = this;
		String ret = curNode.value;
		while (curNode.parent != null) {
			curNode = curNode.parent;
			ret = curNode.value + ret;
		}
		return ret;
	}

	/**
	 * Counts the child entries and caches the answer in isLeaf; a node with no children is a leaf.
	 */
	public boolean isLeaf() {
		Iterator it = this.children.entrySet().iterator();
		int length = 0;
		while (it.hasNext()) {
			it.next();
			length++;
		}
		isLeaf = (length == 0 ? true : false);
		return isLeaf;
	}
}
