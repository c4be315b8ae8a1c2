/*
 * Task that writes the span from first to last through the owner's writer with the flag true. It
 * hands any IOException to owner.fail and returns -1L either way.
 */
package stream.download;

import app.tasks.Task;

import java.io.IOException;

public final class ChunkTask extends Task {
    public final DownloadEngine owner;
    public final int first;
    public final int last;
    
    public ChunkTask(String debugName, DownloadEngine owner, int first, int last) {
        super(debugName, true);
        this.owner = owner;
        this.first = first;
        this.last = last;
    }
    
    @Override
    public long runOnce() {
        int first = this.first;
        int last = this.last;
        DownloadEngine owner = this.owner;

        try {
            owner.writer.write(first, last, true);
        } catch (IOException e) {
            // A failed write does not escape runOnce; it goes only to owner.fail.
            owner.fail(e);
        }

        return -1L;
    }
}
