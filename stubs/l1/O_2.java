package l1;

import io.grpc.LoadBalancer;
import io.grpc.util.ForwardingLoadBalancerHelper;

/**
 * Stand-in for io.grpc.LoadBalancer (R8-shortened name); O_2.d_2 stands in for io.grpc.LoadBalancer.Helper,
 * forwarding to the channel's real helper.
 */
public abstract class O_2 extends LoadBalancer {
    public abstract static class d_2 extends ForwardingLoadBalancerHelper {
    }
}
