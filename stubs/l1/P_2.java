package l1;

import java.util.Map;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

/**
 * Stand-in for io.grpc.LoadBalancerProvider under R8-shortened names: a = newLoadBalancer,
 * b = getPolicyName, c = getPriority, d = isAvailable, e = parseLoadBalancingPolicyConfig.
 * gRPC's own provider methods are handed on to them.
 */
public abstract class P_2 extends LoadBalancerProvider {
    public abstract O_2 a(O_2.d_2 helper);

    public abstract String b();

    public abstract int c();

    public abstract boolean d();

    public abstract Z_2.b_2 e(Map config);

    @Override
    public final LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        if (helper instanceof O_2.d_2) {
            return a((O_2.d_2) helper);
        }
        return a(new O_2.d_2() {
            @Override
            protected LoadBalancer.Helper delegate() {
                return helper;
            }
        });
    }

    @Override
    public final String getPolicyName() {
        return b();
    }

    @Override
    public final int getPriority() {
        return c();
    }

    @Override
    public final boolean isAvailable() {
        return d();
    }

    @Override
    public final NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map<String, ?> config) {
        return e(config).value;
    }
}
