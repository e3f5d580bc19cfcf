/*
 * Lets an object accept a controller ID and a PerfListener to report request timing to.
 */
package com.pelnemex.weeklysalary.fresco;

/**
 * ClassName:Instrumented
 * Description  在DraweeController创建后，
 *              可以用initInstrumentation的方式进行部分信息的监听
 */
public interface Instrumented {

    void initInstrumentation(
            String controllerId,
            PerfListener perfListener);
}
