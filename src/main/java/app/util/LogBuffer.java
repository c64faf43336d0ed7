package app.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent log lines, at most capacity of them: adding to a full buffer drops the
 * oldest line.
 */
public final class LogBuffer {
    public final int capacity;
    private final ArrayDeque<String> lines = new ArrayDeque<>();

    public LogBuffer(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(String line) {
        if (capacity <= 0) {
            return;
        }
        while (lines.size() >= capacity) {
            lines.pollFirst();
        }
        lines.addLast(line);
    }

    /** The kept lines, oldest first. */
    public synchronized List<String> snapshot() {
        return new ArrayList<>(lines);
    }

    public synchronized void clear() {
        lines.clear();
    }
}
