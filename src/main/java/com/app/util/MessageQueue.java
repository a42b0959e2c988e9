/*
 * FIFO shared between threads, with every access synchronized on the items vector; take blocks
 * until put, wakeAll or clear notifies waiters.
 */
package com.app.util;

import java.util.Vector;

public class MessageQueue {
    private Vector items;

    public MessageQueue() {
        items = new Vector();
    }


    public Object take() {
        synchronized (items) {

            if (items.size() > 0) {
                return poll();
            } else {
                try {
                    // Waits once, without a loop. After wakeAll, clear, an interrupt or a spurious
                    // wakeup, the following poll may return null, so callers must handle null.
                    items.wait();
                } catch (Exception e){}

                return poll();
            }
        }
    }


    public void put(Object obj) {
        // Nulls are dropped, so a null from take or poll always means the queue was empty.
        if (obj != null) {
            synchronized ( items ) {
                items.addElement(obj);
                items.notifyAll();
            }
        }
    }

    public Object poll() {
        synchronized( items ) {
            if (items.size() > 0) {
                Object obj = items.elementAt(0);
                items.removeElementAt(0);
                return obj;            }
        }

        return null;
    }

    public boolean remove(Object obj) {
        synchronized( items ) {
            return items.removeElement(obj);
        }
    }

    public void wakeAll() {
        synchronized( items ) {
            items.notifyAll();
        }
    }
    public void clear(){
        synchronized( items ) {
            items.removeAllElements();
            items.notifyAll();
        }
    }
}
