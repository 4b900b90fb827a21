/*
 * Masks or detects filter words with a character trie. regSensitiveWords builds the tree under
 * treeRoot, and both scanners walk the source one character at a time from the root, remembering
 * the deepest node flagged isEnd. On a dead end they either act on that word or restart one
 * character after where the failed match began. regSensitiveWords must run before either scanner,
 * since treeRoot is null until then.
 */
package com.ixsatro.tools.wordfilter;

import java.util.List;

/**
 * 敏感词过滤
 *
 */
public class SensitiveWordFilter {

    public TreeNode treeRoot;

    /**
     * Each call replaces the whole tree. Words sharing a prefix share nodes, so "ab" and "ac" hang
     * off one "a" node, and the root's "" value lets getFullWord start from an empty string.
     */
    public void regSensitiveWords(List<String> stop) {
        treeRoot = new TreeNode();
        treeRoot.value = "";
        for (int i = 0, len = stop.size(); i < len; i++) {
            String curword = stop.get(i);
            TreeNode curNode = treeRoot;
            for (int j = 0, len2 = curword.length(); j < len2; j++) {
                char curChar = curword.charAt(j);
                String curLetter = String.valueOf(curChar);
                TreeNode tempNode = curNode.getChild(curLetter);
                if (tempNode == null) {
                    curNode = curNode.addChild(curLetter);
                } else {
                    curNode = tempNode;
                }
            }
            curNode.isEnd = true;
        }
    }

    public String replaceSensitiveWord(String source) {

        boolean isMatching = false;
        TreeNode curNode = treeRoot;
        TreeNode matchedNode = null;
        int matchedNodeIndex = -1;
        int index = 0;
        int beginMatchedIndex = -1;

        // The extra isMatching pass lets a match still open at the end of the source be settled,
        // with curNode forced to null.
        while (index < source.length() || isMatching) {
            curNode = index < source.length() ? curNode.getChild(String.valueOf(source.charAt(index))) : null;

            if (curNode != null) {// 当前字已经匹配成功，保存位置，继续匹配下一个字
                // Overwriting matchedNode at each deeper end node makes the longest word on the
                // current path win, e.g. "abc" over "ab".
                if (curNode.isEnd) {
                    matchedNode = curNode;
                    matchedNodeIndex = index;
                }
                isMatching = true;
                if (beginMatchedIndex == -1)
                    beginMatchedIndex = index;
                index++;
                continue;

            }
            if (isMatching) {
                if (matchedNode != null) { // 匹配上了
                    String keyword = matchedNode.getFullWord();
                    // String.replace masks every occurrence of the keyword at once, and the stars
                    // have the same length, so indexes into source stay valid; "xaby" with word
                    // "ab" becomes "x**y". With the index++ below, scanning resumes just after the
                    // word's last character.
                    source = source.replace(keyword.subSequence(0, keyword.length()), getReplaceWord(keyword.length()));
                    // 从下一个字开始继续匹配
                    index = matchedNodeIndex;
                    matchedNode = null;
                } else {// 根据字典树结构，删除匹配到的前面字，即把匹配点向后移一个字
                    // With the index++ below, a failed path restarts one character after its
                    // start: for words "abc" and "bd", "abd" fails at 'd' from 0 and then matches
                    // "bd" from 1.
                    index = beginMatchedIndex;
                    beginMatchedIndex = -1;
                }
            }
            isMatching = false;
            curNode = treeRoot;
            index++;
        }
        if (matchedNode != null) {
            String keyword = matchedNode.getFullWord();
            source = source.replace(keyword.subSequence(0, keyword.length()), getReplaceWord(keyword.length()));
        }
        return source;
    }

    /**
     * Builds a run of len asterisks; zero gives an empty string.
     */
    private static String getReplaceWord(int len) {
        final StringBuffer replaceWord = new StringBuffer("");
        for (int i = 0; i < len; i++) {
            replaceWord.append("*");
        }
        return replaceWord.toString();
    }

    /**
     * Scans like replaceSensitiveWord but returns the first word found (the longest one on that
     * path), or null when nothing matches.
     */
    public String isKeyword(String source) {

        boolean isMatching = false;
        TreeNode curNode = treeRoot;
        TreeNode matchedNode = null;
        int index = 0;
        int beginMatchedIndex = -1;

        while (index < source.length() || isMatching) {
            curNode = index < source.length() ? curNode.getChild(String.valueOf(source.charAt(index))) : null;

            if (curNode != null) {// 当前字已经匹配成功，保存位置，继续匹配下一个字
                if (curNode.isEnd) {
                    matchedNode = curNode;
                }
                isMatching = true;
                if (beginMatchedIndex == -1)
                    beginMatchedIndex = index;
                index++;
                continue;

            }
            if (isMatching) {
                if (matchedNode != null) { // 匹配上了
                    String keyword = matchedNode.getFullWord();
                    source.replace(keyword.subSequence(0, keyword.length()), getReplaceWord(keyword.length()));
                    return keyword;
                } else {// 根据字典树结构，删除匹配到的前面字，即把匹配点向后移一个字
                    index = beginMatchedIndex;
                    beginMatchedIndex = -1;
                }
            }
            isMatching = false;
            curNode = treeRoot;
            index++;
        }
        if (matchedNode != null) {
            return matchedNode.getFullWord();
        }

        // 源字符串中无敏感字
        return null;
    }

}
