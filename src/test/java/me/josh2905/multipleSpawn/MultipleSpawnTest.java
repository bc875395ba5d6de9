/*
 * Runs the plug-in end to end. Each run builds a new Server that loads every plugin.yml on the
 * test class path, feeds it the given console lines, disables the plug-ins when the lines run out,
 * and returns all that was printed. Players, op status and positions start afresh with each run.
 * Spawns and joined names carry over only through config.yml and players.txt, which emptyPlugins
 * deletes before each test.
 */
package me.josh2905.multipleSpawn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/**
 * Each test starts the stand-in server from an empty plugins/ folder, with the plug-in loaded by its
 * plugin.yml, types console lines and reads what is printed and saved.
 */
public class MultipleSpawnTest {
	/**
	 * Relative to the working directory, and it must match the folder JavaPlugin.getConfig builds
	 * from plugins/ and the plug-in's name.
	 */
	private static final File DIR = new File("plugins/MultipleSpawn");

	@Before
	public void emptyPlugins() {
		// The files go first because File.delete fails on a folder that is not empty; a delete of
		// something absent just returns false.
		new File(DIR, "config.yml").delete();
		new File(DIR, "players.txt").delete();
		DIR.delete();
	}

	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush lands every println in the buffer, and UTF-8 on both ends keeps the § of the
		// ChatColor codes intact.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			new Server().run(getClass().getClassLoader(), new StringReader(String.join("\n", lines)));
		} finally {
			System.setOut(console);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private String read(String name) throws Exception {
		return Files.readString(new File(DIR, name).toPath());
	}

	/**
	 * The plug-in's line without the [name] prefix and leading colour, so tests can match it with
	 * contains.
	 */
	private String listed(int number, String name) {
		return "Spawn " + number + " : " + ChatColor.WHITE + name;
	}

	@Test
	public void enableWritesDefaultsAndDisableKeepsSpawns() throws Exception {
		run();
		String config = read("config.yml");
		for (int i = 1; i <= 10; i++) {
			assertTrue(config.contains("Spawn" + i + ":\n    Name: none\n    World: none\n    X: 0\n    Y: 0\n    Z: 0\n    Dir: 0\n"));
		}
		assertEquals("", read("players.txt"));
		// The next run's new Server starts Steve at world 0 64 0, so respawning him to 5 70 5
		// shows that the spawn was reloaded from config.yml.
		run("op Steve", "move Steve world 5 70 5 0", "Steve /setmspawn home");
		String out = run("op Steve", "Steve /listmspawn", "respawn Steve");
		assertTrue(out.contains(listed(1, "home")));
		assertTrue(out.endsWith("Steve is at world 5 70 5 0\n"));
	}

	@Test
	public void setStoresWorldAndTruncatedPlace() throws Exception {
		// 10.7, -3.2 and 89.9 are stored as 10, -3 and 89, which is truncation toward zero;
		// flooring would have given -4.
		String out = run("op Steve", "move Steve world 10.7 70 -3.2 89.9", "Steve /setmspawn home");
		assertTrue(out.contains("Spawn home set."));
		assertTrue(read("config.yml").contains("Spawn1:\n    Name: home\n    World: world\n    X: 10\n    Y: 70\n    Z: -3\n    Dir: 89\n"));
	}

	@Test
	public void teleportGoesToStoredSpot() throws Exception {
		// Steve goes to the nether first, so the world 10 70 -3 89 line can only come from
		// /mspawn; none, the name of an empty slot, is refused.
		String out = run("op Steve", "move Steve world 10.7 70 -3.2 89.9", "Steve /setmspawn home",
				"move Steve world_nether 0 64 0 0", "Steve /mspawn home", "Steve /mspawn none");
		assertTrue(out.contains("Steve is at world 10 70 -3 89\n"));
		assertTrue(out.contains("Arrived at " + ChatColor.WHITE + "home"));
		assertTrue(out.contains("This Spawn is not set/aviable"));
	}

	@Test
	public void removeFreesTheSpawn() throws Exception {
		String out = run("op Steve", "move Steve world 5 70 5 0", "Steve /setmspawn home", "Steve /remmspawn home",
				"Steve /listmspawn", "Steve /mspawn home", "Steve /remmspawn none");
		assertTrue(out.contains("Spawn home removed."));
		assertFalse(out.contains(listed(1, "home")));
		assertTrue(out.contains("This Spawn is not set/aviable"));
		assertTrue(out.contains("No such spawn was set."));
	}

	@Test
	public void listNumbersByPackedPosition() throws Exception {
		// With b removed, c is listed as number 2 right after a, so numbers follow position among
		// the set spawns, not the slot c was set in.
		String out = run("op Steve", "move Steve world 1 70 1 0", "Steve /setmspawn a", "Steve /setmspawn b",
				"Steve /setmspawn c", "Steve /remmspawn b", "Steve /listmspawn");
		assertTrue(out.contains(listed(1, "a") + "\n[Steve] " + ChatColor.YELLOW + listed(2, "c") + "\n"));
	}

	@Test
	public void respawnGoesToASetSpawnElseTheWorldSpawn() throws Exception {
		String out = run("op Steve", "move Steve world 1 70 1 0", "respawn Steve");
		assertTrue(out.endsWith("Steve is at world 0 64 0 0\n"));
		// Steve respawns from world_nether, whose default would print world_nether 0 64 0 0, so
		// either accepted line proves the plug-in picked one of its spawns.
		out = run("op Steve", "move Steve world 1 70 1 0", "Steve /setmspawn a", "move Steve world_nether 2 80 2 90",
				"Steve /setmspawn b", "respawn Steve");
		assertTrue(out.endsWith("Steve is at world 1 70 1 0\n") || out.endsWith("Steve is at world_nether 2 80 2 90\n"));
	}

	@Test
	public void firstJoinGoesToASpawnOnce() throws Exception {
		String out = run("op Steve", "move Steve world 5 70 5 0", "Steve /setmspawn home", "join Alex");
		assertTrue(out.contains("Alex is at world 5 70 5 0\n"));
		assertTrue(read("players.txt").contains("Alex"));
		// A new Server makes Alex new again, so only players.txt can keep this second join from
		// moving him.
		assertFalse(run("join Alex").contains("Alex is at"));
	}

	@Test
	public void setRefusesWithItsOwnMessagesAndStoresNothing() throws Exception {
		List<String> lines = new ArrayList<>(List.of("op Steve", "move Steve world 1 70 1 0", "Steve /setmspawn", "Steve /setmspawn a b"));
		for (int i = 1; i <= 10; i++) {
			lines.add("Steve /setmspawn s" + i);
		}
		// S1 is refused as already set, so names match regardless of case.
		lines.add("Steve /setmspawn S1");
		String out = run(lines.toArray(new String[0]));
		assertTrue(out.contains("Spawn name necessary!"));
		assertTrue(out.contains("Wrong input!"));
		assertTrue(out.contains("Spawn was already set!"));
		// config.yml still holds s1 to s10, so s11 hits the limit; removing s1 frees a slot, but
		// S2 still clashes with s2.
		out = run("op Steve", "Steve /setmspawn s11", "Steve /listmspawn", "Steve /remmspawn s1", "Steve /setmspawn S2");
		assertTrue(out.contains("Only 10 spawns are aviable!"));
		assertTrue(out.contains(listed(10, "s10")));
		assertTrue(out.contains("Spawn was already set!"));
		String config = read("config.yml");
		assertFalse(config.contains("s11"));
		assertFalse(config.contains("S1\n"));
		assertFalse(config.contains("S2\n"));
	}

	@Test
	public void nonOpIsRefusedAndChangesNothing() throws Exception {
		run("op Steve", "move Steve world 5 70 5 0", "Steve /setmspawn home");
		// Alex is never opped, so each of his commands is refused and neither stores nor moves
		// anything.
		String out = run("Alex /remmspawn home", "Alex /mspawn home", "Alex /setmspawn x", "op Steve", "Steve /listmspawn");
		assertTrue(out.contains("[Alex] " + ChatColor.RED + "You don't have permission to use this command."));
		assertFalse(out.contains("Alex is at"));
		assertTrue(out.contains(listed(1, "home")));
		assertFalse(out.contains(listed(2, "x")));
	}
}
