/*
 * Each test feeds one check just up to its limit and asserts no violation, then goes one step past
 * it and asserts exactly one. All events are called on the test server with the shipped config.
 */
package jn.willfrydev.xanticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

/**
 * Each check flags on the input its code describes, and not on normal play.
 */
class ChecksTest extends PluginTest {
    StandInPlayer player;

    @BeforeEach
    void join() throws Exception {
        start(null);
        player = server.join("Steve");
    }

    @Test
    void autoClickerFlagsMoreThanTwentySwingsInASecond() {
        // No tick passes, so all 21 swings fall in the same second, and the 21st is the first to
        // flag.
        for (int i = 0; i < 20; i++) {
            server.callEvent(new PlayerAnimationEvent(player, PlayerAnimationType.ARM_SWING));
        }
        assertEquals(0, violations(player, "autoclicker"));
        server.callEvent(new PlayerAnimationEvent(player, PlayerAnimationType.ARM_SWING));
        assertEquals(1, violations(player, "autoclicker"));
    }

    @Test
    void reachFlagsAHitFromFiveBlocks() {
        StandInPlayer victim = server.join("Alex");
        victim.location = new Location(server.world, 3.5, 64, 0.5);
        server.callEvent(new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK, 1));
        assertEquals(0, violations(player, "reach"));

        // Moving the victim from x 3.5 to x 5.5, two blocks further, turns an allowed hit into a
        // flag.
        victim.location = new Location(server.world, 5.5, 64, 0.5);
        server.callEvent(new EntityDamageByEntityEvent(player, victim, DamageCause.ENTITY_ATTACK, 1));
        assertEquals(1, violations(player, "reach"));
    }

    @Test
    void velocityFlagsKnockbackThatIsNotTaken() {
        Vector knockback = new Vector(0.4, 0.36, 0);
        // The damage event comes before each velocity event, and the verdict appears only after
        // the tick that follows.
        server.callEvent(new EntityDamageEvent(player, DamageCause.ENTITY_ATTACK, 1));
        player.velocity = knockback;
        server.callEvent(new PlayerVelocityEvent(player, knockback));
        server.tick();
        assertEquals(0, violations(player, "velocity"));

        // The knockback is the same, but the player's velocity stays zero, so the check flags.
        player.velocity = new Vector(0, 0, 0);
        server.callEvent(new PlayerVelocityEvent(player, knockback));
        server.tick();
        assertEquals(1, violations(player, "velocity"));
    }

    @Test
    void flyFlagsAPlayerRisingInTheAir() {
        // Rising while on the ground never flags, even over 30 moves.
        for (int i = 0; i < 30; i++) {
            move(player, 0, 0.1, 0);
        }
        assertEquals(0, violations(player, "fly"));

        player.onGround = false;
        // In the air, 25 rises of 0.1 pass and the 26th flags.
        for (int i = 0; i < 25; i++) {
            move(player, 0, 0.1, 0);
        }
        assertEquals(0, violations(player, "fly"));
        move(player, 0, 0.1, 0);
        assertEquals(1, violations(player, "fly"));
    }

    @Test
    void noFallFlagsTheEleventhLandingWithoutFallDamage() {
        // Falling with fallDistance 4 is not flagged over 11 airborne moves.
        player.fallDistance = 4;
        player.onGround = false;
        for (int i = 0; i < 11; i++) {
            move(player, 0, 0, 0.1);
        }
        assertEquals(0, violations(player, "nofall"));

        player.onGround = true;
        // On the ground with fallDistance still 4 and no damage, ten moves pass and the eleventh
        // flags.
        for (int i = 0; i < 10; i++) {
            move(player, 0, 0, 0.1);
        }
        assertEquals(0, violations(player, "nofall"));
        move(player, 0, 0, 0.1);
        assertEquals(1, violations(player, "nofall"));
    }

    @Test
    void noSlowDownFlagsSprintingWhileUsingAnItem() {
        player.activeItem = new ItemStack(Material.BOW);
        player.sprinting = true;
        // A horizontal step of about 0.141 passes and one of about 0.212 flags, and cheat() moves
        // 0.3, past both.
        move(player, 0.1, 0, 0.1);
        assertEquals(0, violations(player, "noslowdown"));
        move(player, 0.15, 0, 0.15);
        assertEquals(1, violations(player, "noslowdown"));
    }

    @Test
    void scaffoldFlagsPlacingUnderTheFeetWithoutLookingDown() {
        // Pitch 90 looks straight down, and 16 placements under the feet pass.
        player.location = new Location(server.world, 0.5, 65, 0.5, 0, 90);
        for (int i = 0; i < 16; i++) {
            place(player);
        }
        assertEquals(0, violations(player, "scaffold"));

        // Pitch 10 looks almost level: 15 placements pass and the 16th flags.
        player.location = new Location(server.world, 0.5, 65, 0.5, 0, 10);
        for (int i = 0; i < 15; i++) {
            place(player);
        }
        assertEquals(0, violations(player, "scaffold"));
        place(player);
        assertEquals(1, violations(player, "scaffold"));
    }

    private void place(StandInPlayer player) {
        // The block at y 64 lies under the player at y 65. The replaced state and the block placed
        // against are null, and canBuild is true.
        server.callEvent(new BlockPlaceEvent(server.world.getBlockAt(0, 64, 0), null, null, new ItemStack(Material.STONE), player, true));
    }
}
