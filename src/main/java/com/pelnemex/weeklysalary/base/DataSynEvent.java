/*
 * Plain EventBus payload with no constructor arguments; both fields stay null until set, so
 * receivers must allow a null command or content.
 */
package com.pelnemex.weeklysalary.base;

import android.os.Bundle;

/**
 * EventBus事件：command为命令，content为附带的数据
 */
public class DataSynEvent {
    private String command;
    private Bundle content;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public Bundle getContent() {
        return content;
    }

    public void setContent(Bundle content) {
        this.content = content;
    }
}
