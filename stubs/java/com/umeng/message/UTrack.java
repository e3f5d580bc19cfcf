// Stand-in for the Umeng push SDK's UTrack (com.umeng.message): only its callback interface, used
// by PushAgent.addAlias / deleteAlias.
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
