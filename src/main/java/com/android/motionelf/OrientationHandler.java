package com.android.motionelf;

import android.os.Handler;
import android.os.Message;

import com.tormeren.util.Logger;

/**
 * Handles screen orientation and foreground task changes on the main thread.
 */
class OrientationHandler extends Handler {
    final FloatingWindow window;

    OrientationHandler(FloatingWindow wnd) {
        this.window = wnd;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean changed = false;
        if (!AppState.currentPackage.equals(window.currentTask)) {
            if (msg.what != 3) {
                window.currentTask = AppState.currentPackage;
            }
            changed = true;
        }
        if (msg.what > 0) {
            changed = true;
            Logger.debug("remote onOrientationChanged KKKKKKKKKKKKKKKKKKKKKKKKKKKKKKKK");
        }
        if (msg.what == 10 || msg.what == 11) {
            window.updateMappingMode(1);
        }
        if (msg.what == 11) {
            window.currentTaskWhenConnect = AppState.currentPackage;
        } else {
            if (changed) {
                Logger.debug("remote onOrientationChanged DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
                if (AppState.isConnected()) {
                    Logger.debug("m_currentTask:" + window.currentTask);
                    Logger.debug("m_currentTaskWhenConnect:" + window.currentTaskWhenConnect);
                    if (msg.what == 3) {
                        if (!window.currentTask.equals("")) {
                            if (window.currentTaskWhenConnect.equals(window.currentTask)) {
                                Logger.debug("remote onOrientationChanged EEEEEEEEEEEEEEEEEEEEEEEE");
                                window.loadMapping(window.currentTask, true);
                            }
                            else {
                                Logger.debug("remote onOrientationChanged FFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
                                window.loadMapping(window.currentTask, false);
                            }
                        }
                    }
                    else {
                        Logger.debug("remote onOrientationChanged GGGGGGGGGGGGGGGGGGGGGGGGGGG");
                        window.loadMapping(window.currentTask, false);
                    }
                    window.currentTaskWhenConnect = window.currentTask;
                }
                else {
                    window.mappingActive = false;
                    window.currentTaskWhenConnect = "";
                }
            }
            // Refresh the active mapping on every fourth message.
            if (window.mappingActive && !AppState.refreshSuspended) {
                if (window.refreshCounter >= 3) {
                    window.refreshCounter = 0;
                    window.refreshMapping();
                } else {
                    window.refreshCounter++;
                }
            }
        }
    }
}
