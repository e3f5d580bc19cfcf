/*
 * Accumulates image-request counters. reportStart counts starts, and each other report method adds
 * the wait time and bumps its outcome counter. The getters derive completed, outstanding and
 * average values from these counters.
 */
package com.pelnemex.weeklysalary.fresco;

/**
 * ClassName:PerfListener
 * Description  简单的统计的一个类，
 *              方便统计的网络总时长，平均等待时长，总请求数，取消请求数，失败等信息
 */
public class PerfListener {

    private long mSumOfWaitTime = 0;
    private long mStartedRequests = 0;
    private long mSuccessfulRequests = 0;
    private long mCancelledRequests = 0;
    private long mFailedRequests = 0;

    public PerfListener() {
    }

    public void reportSuccess(long waitTime) {
        mSumOfWaitTime += waitTime;
        mSuccessfulRequests++;
    }

    public void reportFailure(long waitTime) {
        mSumOfWaitTime += waitTime;
        mFailedRequests++;
    }

    public void reportCancellation(long waitTime) {
        mSumOfWaitTime += waitTime;
        mCancelledRequests++;
    }

    public void reportStart() {
        mStartedRequests++;
    }

    public long getAverageWaitTime() {
        long completedRequests = getCompletedRequests();
        if (completedRequests > 0) {
            // Integer division truncates: waits of 100, 250 and 0 over three completions give 350
            // / 3 = 116.
            return mSumOfWaitTime / completedRequests;
        }

        return 0;
    }

    public long getOutstandingRequests() {
        long completedRequests = getCompletedRequests();
        // The result goes negative if completions are reported without matching reportStart calls.
        return (mStartedRequests - completedRequests);
    }

    public long getCancelledRequests() {
        return mCancelledRequests;
    }

    public long getCompletedRequests() {
        return (mSuccessfulRequests + mCancelledRequests + mFailedRequests);
    }
}
