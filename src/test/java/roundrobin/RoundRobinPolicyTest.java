/*
 * Drives RoundRobinPolicy through a hand-made LoadBalancer.Helper. The balancer receives two
 * resolved addresses and creates a subchannel for each. Once both report READY, it publishes a
 * picker that alternates between them. The helper records subchannels and pickers in lists, so the
 * test can push state changes into the subchannels and read the newest picker.
 */
package roundrobin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.grpc.Attributes;
import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.util.ForwardingLoadBalancerHelper;
import org.junit.Test;

public class RoundRobinPolicyTest {
    /**
     * Keeps its addresses and the listener given to start, so the test can report state changes
     * back to the balancer; shutdown and requestConnection do nothing.
     */
    private static final class FakeSubchannel extends LoadBalancer.Subchannel {
        final List<EquivalentAddressGroup> addresses;
        LoadBalancer.SubchannelStateListener listener;

        FakeSubchannel(List<EquivalentAddressGroup> addresses) {
            this.addresses = addresses;
        }

        @Override
        public void start(LoadBalancer.SubchannelStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void requestConnection() {
        }

        @Override
        public List<EquivalentAddressGroup> getAllAddresses() {
            return addresses;
        }

        @Override
        public Attributes getAttributes() {
            return Attributes.EMPTY;
        }
    }

    @Test
    public void balancerForAHelperPicksItsReadySubchannelsInTurn() {
        List<FakeSubchannel> subchannels = new ArrayList<>();
        List<LoadBalancer.SubchannelPicker> pickers = new ArrayList<>();
        // Any Helper method not overridden here goes to delegate and throws. The test passing
        // therefore shows that the balancer used only createSubchannel and updateBalancingState.
        LoadBalancer.Helper helper = new ForwardingLoadBalancerHelper() {
            @Override
            protected LoadBalancer.Helper delegate() {
                throw new UnsupportedOperationException();
            }

            @Override
            public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
                FakeSubchannel subchannel = new FakeSubchannel(args.getAddresses());
                subchannels.add(subchannel);
                return subchannel;
            }

            @Override
            public void updateBalancingState(ConnectivityState state, LoadBalancer.SubchannelPicker picker) {
                pickers.add(picker);
            }
        };
        LoadBalancerProvider provider = new RoundRobinPolicy();
        assertEquals("round_robin", provider.getPolicyName());
        LoadBalancer balancer = provider.newLoadBalancer(helper);

        // Two anonymous SocketAddress objects give two distinct address groups, so the balancer
        // creates two subchannels.
        balancer.acceptResolvedAddresses(LoadBalancer.ResolvedAddresses.newBuilder()
                .setAddresses(Arrays.asList(new EquivalentAddressGroup(new SocketAddress() { }),
                        new EquivalentAddressGroup(new SocketAddress() { })))
                .build());
        for (FakeSubchannel subchannel : subchannels) {
            // Each subchannel reports READY through the listener captured in start, which leads
            // the balancer to publish a new picker.
            subchannel.listener.onSubchannelState(ConnectivityStateInfo.forNonError(ConnectivityState.READY));
        }

        // The last picker published is the one that reflects both subchannels as READY.
        LoadBalancer.SubchannelPicker picker = pickers.get(pickers.size() - 1);
        // null is passed as the pick arguments, so these checks pass only if the picker does not
        // read them.
        LoadBalancer.Subchannel first = picker.pickSubchannel(null).getSubchannel();
        LoadBalancer.Subchannel second = picker.pickSubchannel(null).getSubchannel();
        assertEquals(2, subchannels.size());
        assertNotSame(first, second);
        // The third pick repeats the first, so the picker cycles through exactly two subchannels.
        // The test does not depend on which of them comes first.
        assertSame(first, picker.pickSubchannel(null).getSubchannel());
        balancer.shutdown();
    }
}
