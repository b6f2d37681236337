/*
 * Part of the stand-in server (see StandInServer): the paths of the live jobs.
 */
package standin;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(StandInServer s) {
    }
}
