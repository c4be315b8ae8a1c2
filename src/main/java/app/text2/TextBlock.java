/*
 * Single-method callback that buildString invokes with a StringAppender.
 */
package app.text2;

import app.snapshot.f_2;

public interface TextBlock {
    void run(f_2 codec);
}
