/*
 * Reports a snapshot of the process's threads to analytics when the A/B helper allows it.
 * reportThreadList groups live Java threads by name after stripping trailing numeric suffixes,
 * ranks the groups by size, and sends them as JSON. The event also carries the Java thread count,
 * the number of groups and the kernel task count read from /proc. Any failure while collecting or
 * sending is printed and swallowed.
 */
package org.cocos2dx.javascript.utils;

import android.os.Process;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.datatester.Opt45th1GroupABHelper;

public class ThreadReporter {

    //获取当前进程线程数量
    private static int getThreadCount() {
        // -1 signals that the task directory was missing or could not be listed.
        int totalThreads = -1;
        // Each entry under /proc/<pid>/task is one thread of this process, native ones included,
        // so this count can exceed the Java thread count.
        File file = new File("/proc/" + Process.myPid() + "/task");
        if (file.exists()) {
            String[] list = file.list();
            if (list != null) {
                totalThreads = list.length;
            }
        }
        return totalThreads;
    }

    /**
     * When isThresHoldMax is false, copying stops at the first group of size 1. Because entries
     * are sorted in descending order, every later group is also 1, so only groups of 2 or more are
     * kept. The LinkedHashMap keeps the descending order for the JSON output.
     */
    private static Map<String, Integer> getTopThreadsByCount(Map<String, Integer> inputMap, boolean isThresHoldMax) {
        // 将键值对转为 List
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(inputMap.entrySet());
        // 使用 Collections.sort 对 List 进行排序，按照线程数降序
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                // Descending by count; the sort is stable, so ties keep the HashMap's iteration
                // order.
                return o2.getValue().compareTo(o1.getValue());
            }
        });

        Map<String, Integer> result = new LinkedHashMap<>();

        // 从 List 中取出数据到 result，未放开阈值时遇到数量为 1 的即停止
        for (Map.Entry<String, Integer> entry : entries) {
            int count = entry.getValue();
            if (!isThresHoldMax && count == 1) {
                break;
            }
            result.put(entry.getKey(), count);
        }
        return result;
    }

    /**
     * Strips one trailing numeric run after "#", then "_", then "-", then folds pool numbering.
     * For example, "pool-3-thread-7" becomes "pool-3-thread" and then "pool-thread", and
     * "worker#12" becomes "worker".
     */
    private static String removeSuffixAndDigits(String threadName) {
        if (threadName.contains("#")) {
            threadName = threadName.replaceAll("#\\d+$", "");
        }
        if (threadName.contains("_")) {
            threadName = threadName.replaceAll("_\\d+$", "");
        }
        if (threadName.contains("-")) {
            threadName = threadName.replaceAll("-\\d+$", "");
        }
        if (threadName.startsWith("pool-")) {
            threadName = threadName.replaceAll("pool-\\d+-thread", "pool-thread");
        }
        return threadName;
    }

    //上报线程信息
    public static void reportThreadList() {
        if (!Opt45th1GroupABHelper.getInstance().shouldReport()) {
            return;
        }
        try {
            //获取所有线程堆栈信息
            Map<Thread, StackTraceElement[]> allThreads = Thread.getAllStackTraces();
            Map<String, Integer> result = new HashMap<>();
            for (Thread thread : allThreads.keySet()) {
                //移除线程名中的数字
                String threadName = removeSuffixAndDigits(thread.getName());
                if (result.get(threadName) == null) {
                    result.put(threadName, 1);
                } else {
                    // Counts how many live threads share each stripped name.
                    result.put(threadName, result.get(threadName) + 1);
                }
            }
            Gson gson = new Gson();
            // With 120 or more distinct names, singleton groups are dropped from the list; below
            // that, every group is sent, including ones of size 1.
            boolean isSingleMax = result.size() >= 120;
            String listToJson = gson.toJson(getTopThreadsByCount(result, !isSingleMax));  //线程名列表的Json
            GlDataManager.thinking.eventTracking("s_app_thread_list", new JsonBuilder()
                    .put("s_thread_count", allThreads.size()) //所有Java线程
                    .put("s_java_thread_list", listToJson)  //线程名列表的Json
                    .put("s_optimize_thread_count", result.size())
                    .put("s_all_thread_list",getThreadCount())//当前进程所有线程
                    .builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
