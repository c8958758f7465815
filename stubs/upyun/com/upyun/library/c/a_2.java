// Stand-in for upyun's upload SDK (no registry serves it): the callback told when an upload ends.
package com.upyun.library.c;

public interface a_2 {
    void a(boolean isSuccess, String result);
}
