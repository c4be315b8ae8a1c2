/*
 * Wraps a StringBuilder whose text toString returns; buildString hands a new instance to a
 * TextBlock and returns the text afterwards.
 */
package app.text2;

import app.snapshot.f_2;

public final class StringAppender extends f_2 {

    public final Appendable buffer;

    @Override
    public final String toString() {
        return this.buffer.toString();
    }

    public StringAppender() {
        this.buffer = new StringBuilder();
    }

    public static String buildString(TextBlock textBlock) {
        StringAppender stringAppender = new StringAppender();
        textBlock.run(stringAppender);
        return stringAppender.toString();
    }
}
