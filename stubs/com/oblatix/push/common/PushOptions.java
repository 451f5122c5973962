// Stand-in for the push SDK's options: the app's data source.
package com.oblatix.push.common;

public class PushOptions {

    public final IPushDataSource dataSource;

    private PushOptions(IPushDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class Builder {
        private final IPushDataSource dataSource;

        public Builder(IPushDataSource dataSource) {
            this.dataSource = dataSource;
        }

        public PushOptions build() {
            return new PushOptions(dataSource);
        }
    }
}
