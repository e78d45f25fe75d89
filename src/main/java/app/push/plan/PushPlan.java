/*
 * Declares the key, timing lookup, pending check and execution each push plan supplies.
 */
package app.push.plan;

/**
 * 推送方案接口
 * 定义推送方案需要实现的基本操作
 */
public interface PushPlan {
    /**
     * 获取方案唯一标识
     */
    String getKey();

    long getLastTime(String date);

    boolean isPending();

    void execute();
}
