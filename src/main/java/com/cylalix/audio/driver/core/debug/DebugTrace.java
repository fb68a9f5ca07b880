/*
 * Keeps a bounded trail of the most recent strings, shared across threads, and renders it on
 * demand. add and dump lock the same queue, so they can run from different threads.
 */
package com.cylalix.audio.driver.core.debug;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 这个类的作用：提供了两种静态方法：

 1、dump(), 取出history中的全部字符串，以空格分隔拼接起来，再加上"stack:"前缀。

 2、add(String), 将传入的字符串放到history（Queue<String>中），当history的size超过20时，再利用poll()方法
         将history头部的值删除。
 */
public final class DebugTrace {  
    private static Queue history = new LinkedList();

    /**
     * Reading drains the queue, so a second dump with no add in between returns just the prefix.
     * Each entry, including the last, is followed by a space.
     */
    public static String dump() {
        StringBuffer sb = new StringBuffer();
        synchronized (history) {
            while (true) {
                if (history.isEmpty()) {
                    break;
                }
                String s = (String) history.poll();
                sb.append(s);
                sb.append(" ");
            }
        }

        return "stack:" + sb.toString();
    }

    public static void add(String entry) {
        synchronized (history) {
            history.add(entry);
            // Checking after each add keeps the size at most 20: the 21st entry pushes out the
            // oldest.
            if (history.size() > 20) {
                history.poll();
            }
        }

    }
}
