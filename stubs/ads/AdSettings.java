// Stand-in for the ad SDK's global request settings: the configuration is only kept in memory.
package ads;

public class AdSettings {
    private static Configuration configuration = new Configuration(null);

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void setConfiguration(Configuration newConfiguration) {
        configuration = newConfiguration;
    }

    public static class Configuration {
        private final String contentRating;

        private Configuration(String contentRating) {
            this.contentRating = contentRating;
        }

        public Builder toBuilder() {
            return new Builder(contentRating);
        }

        public static class Builder {
            private String contentRating;

            private Builder(String contentRating) {
                this.contentRating = contentRating;
            }

            public Builder setContentRating(String contentRating) {
                this.contentRating = contentRating;
                return this;
            }

            public Configuration build() {
                return new Configuration(contentRating);
            }
        }
    }
}
