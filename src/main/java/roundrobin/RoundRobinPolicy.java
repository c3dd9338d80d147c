package roundrobin;

import java.util.Map;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

/**
 * Every call to newLoadBalancer builds a new RoundRobinLoadBalancer around the given helper, so balancers are
 * never shared.
 */
public final class RoundRobinPolicy
  extends LoadBalancerProvider
{
  public static final int INITIAL_INDEX = 0;
  
  @Override
  public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper)
  {
    return new RoundRobinLoadBalancer(helper);
  }
  
  @Override
  public String getPolicyName()
  {
    return "round_robin";
  }
  
  @Override
  public int getPriority()
  {
    return 5;
  }
  
  @Override
  public boolean isAvailable()
  {
    return true;
  }
  
  @Override
  public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map config)
  {
    return NameResolver.ConfigOrError.fromConfig("no service config");
  }
}
