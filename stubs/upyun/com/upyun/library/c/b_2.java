// Stand-in for upyun's upload SDK (no registry serves it): the listener told of an upload's progress.
package com.upyun.library.c;

public interface b_2 {
    void a(long total, long transferredBytes);
}
