/*
 * Multi-consumer global task queue built on LockFreeTaskQueue, adding a removal that takes the
 * head task only when its mode matches. It reads the current segment's packed 64-bit state,
 * returns null when the queue is empty, the head slot holds a placeholder or a task of another
 * mode, and otherwise moves the head by compare-and-set.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import unnamed.box

internal open class GlobalQueue : LockFreeTaskQueue<Task>(singleConsumer = false) {

    // Removes the head task if it has the given mode; when the current buffer is
    // closed, switches to the next buffer and tries again.
    fun a(mode: TaskMode): Task? {
        while (true) {
            val cur = `_cur$internal` as box
            var result: Any?
            while (true) {
                val state = cur.`_state$internal`
                result = null
                // When bit 60 is set the sentinel box.b leaves the inner loop, making the outer
                // loop swap to cur.c() and retry.
                if ((state and 0x1000000000000000L) != 0L) {
                    result = box.b
                    break
                }
                // Head uses bits 0–29 and tail bits 30–59; e.g. state 0x80000001 gives head 1 and
                // tail 2.
                val head = ((state and 0x3fffffffL) shr 0).toInt()
                val tail = ((state and 0xfffffffc0000000L) shr 30).toInt()
                // Equal masked positions mean nothing lies between head and tail, so null is
                // returned.
                if ((box.a(cur) and tail) == (box.a(cur) and head)) {
                    break
                }
                val element = box.b(cur).get(box.a(cur) and head)
                if (element == null) {
                    if (!box.c(cur)) {
                        continue
                    }
                } else if (element !is box.b) {
                    if ((element as Task).e() == mode) {
                        // The head wraps within 30 bits, so 0x3fffffff plus 1 becomes 0.
                        val newHead = (head + 1) and 0x3fffffff
                        if (box.a_3.compareAndSet(cur, state, box.a.a(state, newHead))) {
                            box.b(cur).set(box.a(cur) and head, null)
                        } else {
                            if (!box.c(cur)) {
                                continue
                            }
                            var next = box.a(cur, head, newHead)
                            while (next != null) {
                                next = box.a(next, head, newHead)
                            }
                        }
                        result = element
                    }
                }
                break
            }
            // Any result other than the sentinel ends the call; the sentinel retries on the next
            // segment.
            if (result !== box.b) return result as Task?
            LockFreeTaskQueue.a_3.compareAndSet(this, cur, cur.c())
        }
    }
}
