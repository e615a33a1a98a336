/*
 * Keeps a static registry from each RequestHandler to a one-entry map. That map's key is the
 * client's instance id, and its value is either null or a Vector of ids linked to it. Every method
 * works under the same lock, and initialize must run before any other call, because both
 * collections stay null until then. Ids come first from the recycled freeIds list and otherwise
 * from a counter running up to 65535. releaseId and findClient give ids back for reuse, while
 * bindId registers caller-chosen ids of 10001 or less.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class InstanceIdPool {
    private static Map clientInstances;
    private static Vector freeIds;
    /**
     * Last counter value issued; allocation increments before use, so a fresh pool hands out 10002
     * first.
     */
    private static int nextId = 10001;
    /**
     * Zero-length array used only as the monitor guarding both static collections and the counter.
     */
    private static final byte[] lock = new byte[0];

    /**
     * A client that is already registered gets its current id back with no new allocation.
     * Otherwise it receives a recycled or freshly counted id and is stored with no linked ids.
     * Registration is refused once 10000 clients are held.
     */
    public static int allocateId(RequestHandler client) throws FrameParseException {
        synchronized (lock) {
            Map ids = (Map) clientInstances.get(client);
            int candidate;

            if (ids != null && ids.keySet().iterator().hasNext()) {
                candidate = (Integer) ids.keySet().iterator().next();
            } else {
                if (clientInstances.size() >= 10000) {
                    throw new FrameParseException("size > 10000 , need remove unused NetWrokClinet");
                }

                // Released ids are reused before a new one is issued
                if (!freeIds.isEmpty()) {
                    Integer existing = (Integer) freeIds.remove(0);
                    candidate = existing;
                } else {
                    // Once the counter reaches 65535, the next call resets it to 10001 and issues
                    // 10001 itself, so later ids start again at 10002.
                    if (nextId < 65535) {
                        nextId += 1;
                    } else {
                        nextId = 10001;
                    }

                    candidate = nextId;
                }

                Map data = new HashMap();
                data.put(candidate, null);
                clientInstances.put(client, data);
            }

            return candidate;
        }
    }

    /**
     * A match also removes the client from the pool, so the lookup works once per registration.
     * Its id is recycled only when strictly between 10001 and 65535. Returns null when no client
     * holds the id.
     */
    public static RequestHandler findClient(int id) {
        synchronized (lock) {
            Iterator iter = clientInstances.keySet().iterator();
            RequestHandler client = null;

            while (iter.hasNext()) {
                if ((client = (RequestHandler) iter.next()) == null) {
                    continue;
                }

                Map info = (Map) clientInstances.get(client);
                if (info != null
                        && info.keySet().iterator().hasNext()
                        && (Integer) info.keySet().iterator().next() == id) {
                    iter.remove();
                    if (id > 10001 && id < 65535) {
                        freeIds.add(id);
                    }

                    return client;
                }
            }

            return null;
        }
    }

    public static void reset() {
        initialize();
    }

    /**
     * Adds linkId to the linked list of the first client whose id is id. A linkId already in the
     * list leaves the pool unchanged, and an unmatched id does nothing.
     */
    public static void linkId(int id, int linkId) {
        synchronized (lock) {
            Iterator iter = clientInstances.keySet().iterator();
            RequestHandler client = null;

            while (iter.hasNext()) {
                if ((client = (RequestHandler) iter.next()) == null) {
                    continue;
                }

                Map clientInfo = (Map) clientInstances.get(client);
                if (clientInfo != null
                        && ((Integer) clientInfo.keySet().iterator().next()) == id) {
                    Vector vec = (Vector) clientInfo.get(id);
                    if (vec == null) vec = new Vector();

                    if (!vec.contains(linkId)) {
                        vec.add(linkId);
                        clientInfo.remove(id);
                        clientInfo.put(id, vec);
                        // The entry is removed and re-put while iterating, but the loop breaks
                        // right after, so the iterator is never advanced past the change.
                        iter.remove();
                        clientInstances.put(client, clientInfo);
                    }

                    break;
                }
            }
            return;
        }
    }

    /**
     * Only ids of 10001 or below are accepted, which keeps them apart from counter-issued ids. Any
     * other client holding the same id is dropped first, and the caller's previous entry,
     * including its linked ids, is replaced.
     */
    public static void bindId(RequestHandler client, int id) throws FrameException {
        if (id > 10001) {
            throw new FrameException("instanceID must <= 10001");
        }

        synchronized (lock) {
            Iterator iter = clientInstances.keySet().iterator();
            while (iter.hasNext()) {
                RequestHandler findClient = (RequestHandler) iter.next();

                if (findClient != null) {
                    Map info = (Map) clientInstances.get(findClient);
                    if (info != null) {
                        int instanceId = (Integer) info.keySet().iterator().next();
                        if (instanceId == id) {
                            iter.remove();
                        }
                    }
                }
            }

            Map newData = new HashMap();
            newData.put(id, null);

            clientInstances.put(client, newData);
            return;
        }
    }

    /**
     * Returns the client's id, or -1 when it is not registered. Like findClient, only ids strictly
     * between 10001 and 65535 go back to freeIds.
     */
    public static int releaseId(RequestHandler client) {
        synchronized (lock) {
            Map data = (Map) clientInstances.get(client);
            int returnValue = -1;

            if (data != null) {
                returnValue = (Integer) data.keySet().iterator().next();
                if (returnValue > 10001 && returnValue < 65535) {
                    freeIds.add(returnValue);
                }
                clientInstances.remove(client);
            }

            return returnValue;
        }
    }

    /**
     * The result lists the client holding id first, followed by the clients whose ids appear in
     * that client's linked list, in map iteration order. It is null when nothing matches. For
     * example, if A holds 10002 linked to 10003 and B holds 10003, findClients(10002) returns A
     * then B.
     */
    public static Vector findClients(int id) {
        synchronized (lock) {
            Vector result = new Vector();
            Iterator iter = clientInstances.keySet().iterator();
            RequestHandler headClient = null;
            Vector linkedIds = null;
            boolean found = false;

            while (iter.hasNext()) {
                if ((headClient = (RequestHandler) iter.next()) == null) {
                    continue;
                }

                Map clientInfo = (Map) clientInstances.get(headClient);
                if (clientInfo != null
                        && clientInfo.keySet().iterator().hasNext()
                        && (Integer) clientInfo.keySet().iterator().next() == id) {
                    result.add(headClient);
                    linkedIds = (Vector) clientInfo.get(id);
                    found = true;
                    break;
                }
            }

            // Also collect the clients whose ids were linked to this one
            if (found && linkedIds != null && linkedIds.size() > 0) {
                Map clientInfo = null;
                for (RequestHandler client : (Set<RequestHandler>) clientInstances.keySet()) {
                    if (client == null) {
                        continue;
                    }

                    clientInfo = (Map) clientInstances.get(client);
                    if (clientInfo == null || !clientInfo.keySet().iterator().hasNext()) {
                        continue;
                    }

                    int instanceId = (Integer) clientInfo.keySet().iterator().next();
                    for (Integer linked : (Vector<Integer>) linkedIds) {
                        if (instanceId == linked.intValue()) {
                            result.add(client);
                        }
                    }
                }
            }

            return result.size() > 0 ? result : null;
        }
    }

    /**
     * Clears the collections in place when they exist and creates them otherwise. Because it also
     * rewinds the counter to 10001, ids issued before the reset can be issued again.
     */
    public static void initialize() {
        synchronized (lock) {
            nextId = 10001;
            if (clientInstances != null) {
                clientInstances.clear();
            } else {
                clientInstances = new HashMap(20);
            }

            if (freeIds != null) {
                freeIds.clear();
            } else {
                freeIds = new Vector(20);
            }
            return;
        }
    }
}
