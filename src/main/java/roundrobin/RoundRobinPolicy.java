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
  public LoadBalancer newLoadBalancer(LoadBalancer.Helper paramHelper)
  {
    return new RoundRobinLoadBalancer(paramHelper);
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
  public NameResolver.ConfigOrError parseLoadBalancingPolicyConfig(Map paramMap)
  {
    return NameResolver.ConfigOrError.fromConfig("no service config");
  }
}
