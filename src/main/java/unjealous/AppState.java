package unjealous;

/** The app user's state. The app has no sign-in, so the profile has no user id. */
public final class AppState {
    public static final AppState instance = new AppState();

    private final Profile profile = new Profile();

    private AppState() {
    }

    public Profile getProfile() {
        return profile;
    }

    public static final class Profile {
        public String getUserId() {
            return "";
        }
    }
}
