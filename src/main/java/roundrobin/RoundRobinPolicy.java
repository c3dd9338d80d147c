package roundrobin;

import java.util.Map;

import l1.O_2;
import l1.P_2;
import l1.Z_2;

/**
 * Every call to a builds a new RoundRobinLoadBalancer around the given helper, so balancers are
 * never shared.
 */
public final class RoundRobinPolicy
  extends P_2
{
  public static final int INITIAL_INDEX = 0;
  
  @Override
  public O_2 a(O_2.d_2 paramHelper)
  {
    return new RoundRobinLoadBalancer(paramHelper);
  }
  
  @Override
  public String b()
  {
    return "round_robin";
  }
  
  @Override
  public int c()
  {
    return 5;
  }
  
  @Override
  public boolean d()
  {
    return true;
  }
  
  @Override
  public Z_2.b_2 e(Map paramMap)
  {
    return Z_2.b_2.a("no service config");
  }
}
