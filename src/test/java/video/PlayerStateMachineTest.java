/*
 * Walks the player's state machine through allowed and refused moves. setState returns whether the
 * move was taken, and a refused move leaves the current state as it was. reset returns the machine
 * to IDLE and clears the stored URL.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayerStateMachineTest {

    @Test
    public void movesOffTheDiagramAreRefusedAndLeaveTheState() {
        PlayerStateMachine machine = new PlayerStateMachine();
        // Each test resets before moving; the assertion after the first refused move shows the
        // state is then IDLE.
        machine.reset();

        assertFalse(machine.setState(PlayerState.STARTED));
        assertEquals(PlayerState.IDLE, machine.getState());

        assertTrue(machine.setState(PlayerState.INITIALIZED));
        assertTrue(machine.setState(PlayerState.PREPARING));
        // PAUSED is refused while preparing; the state stays PREPARING, and the next move from
        // there succeeds.
        assertFalse(machine.setState(PlayerState.PAUSED));
        assertTrue(machine.setState(PlayerState.PREPARED));
        assertTrue(machine.setState(PlayerState.STARTED));
        assertTrue(machine.setState(PlayerState.PLAYBACKCOMPLETED));
        // After playback completes, PAUSED is refused and the state stays as it was.
        assertFalse(machine.setState(PlayerState.PAUSED));
        assertEquals(PlayerState.PLAYBACKCOMPLETED, machine.getState());
    }

    @Test
    public void endIsLeftOnlyByReset() {
        PlayerStateMachine machine = new PlayerStateMachine();
        machine.reset();
        machine.setState(PlayerState.INITIALIZED);
        // The URL is set so the test can show that reset clears it.
        machine.setUrl("https://example.com/a.mp4");

        assertTrue(machine.setState(PlayerState.ERROR));
        assertTrue(machine.setState(PlayerState.END));
        // END refuses ERROR and IDLE alike; only reset leaves it.
        assertFalse(machine.setState(PlayerState.ERROR));
        assertFalse(machine.setState(PlayerState.IDLE));
        assertEquals(PlayerState.END, machine.getState());

        machine.reset();
        assertEquals(PlayerState.IDLE, machine.getState());
        assertEquals(null, machine.getUrl());
    }
}
