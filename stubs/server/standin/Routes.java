/*
 * Part of the stand-in server (see StandInServer): every group of paths that it answers.
 */
package standin;

public final class Routes {

    /** The seed files, beside this class, that a new server's state starts from. */
    static final String[] SEEDS = {"seed-account.json", "seed-live.json", "seed-social.json"};

    private Routes() {
    }

    static void registerAll(StandInServer s) {
        AccountRoutes.register(s);
        LiveRoutes.register(s);
        SocialRoutes.register(s);
        // Uploaded files come back by the URLs that the upload replies give.
        s.onPrefix("files/", req -> {
            String id = req.rest.split("/")[0];
            Req.Upload u = s.state.uploads.get(id);
            if (u == null) {
                throw new StandInServer.Fail(404, "NOT_FOUND", "no file");
            }
            return new StandInServer.Raw(200, u.type == null ? "application/octet-stream" : u.type, u.data);
        });
    }
}
