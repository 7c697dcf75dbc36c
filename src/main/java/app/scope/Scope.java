package app.scope;

/**
 * Application scopes.
 */
public enum Scope {
    
    APP_SCOPE("app"),
    ACTIVITY_SCOPE("activity"),
    FRAGMENT_SCOPE("fragment"),
    VIEW_GROUP_SCOPE("view");
    
    /**
     * Scope's value.
     */
    public final String value;

    /**
     * Constructor of application scope
     *
     * @param value A scope's value
     */
    Scope(final String value) {
        this.value = value;
    }

    /**
     * Returns application scope's value
     *
     * @return application scope's value
     */
    public final String getValue() {
        return value;
    }
    
}
