// Stand-in for Play Core tasks: the listener told when a task completes.
package com.google.android.play.core.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<T> {
    void onComplete(@NonNull Task<T> task);
}
