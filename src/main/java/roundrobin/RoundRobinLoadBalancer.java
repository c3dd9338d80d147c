package roundrobin;

import io.grpc.LoadBalancer;
import io.grpc.Status;
import io.grpc.LoadBalancerRegistry;

/**
 * Round-robin balancer over the helper's subchannels; the balancing is gRPC's own round_robin policy
 * (grpc-util, found in gRPC's provider registry), to which every call is handed on.
 */
final class RoundRobinLoadBalancer extends LoadBalancer {
    private final LoadBalancer delegate;

    RoundRobinLoadBalancer(LoadBalancer.Helper helper) {
        // getProvider returns null when "round_robin" is not registered, so construction then
        // fails; grpc-util must be on the classpath.
        this.delegate = LoadBalancerRegistry.getDefaultRegistry().getProvider("round_robin").newLoadBalancer(helper);
    }

    @Override
    public Status acceptResolvedAddresses(ResolvedAddresses resolvedAddresses) {
        return delegate.acceptResolvedAddresses(resolvedAddresses);
    }

    @Override
    public void handleNameResolutionError(Status error) {
        delegate.handleNameResolutionError(error);
    }

    @Override
    public void requestConnection() {
        delegate.requestConnection();
    }

    @Override
    public void shutdown() {
        // The delegate created the subchannels through the helper, so shutdown must reach it to
        // release them.
        delegate.shutdown();
    }
}
