package l1;

import io.grpc.NameResolver;

/** Stand-in for io.grpc.NameResolver (R8-shortened name); Z_2.b_2 stands in for NameResolver.ConfigOrError. */
public final class Z_2 {
    public static final class b_2 {
        public final NameResolver.ConfigOrError value;

        private b_2(NameResolver.ConfigOrError value) {
            this.value = value;
        }

        /** ConfigOrError.fromConfig. */
        public static b_2 a(Object config) {
            return new b_2(NameResolver.ConfigOrError.fromConfig(config));
        }
    }
}
