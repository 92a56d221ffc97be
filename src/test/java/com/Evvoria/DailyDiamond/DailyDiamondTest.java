/*
 * Tests the plugin by feeding console lines to the StubServer and comparing the captured standard
 * output. Before each test, config.yml and cooldowns.ser are deleted and stdout is sent to a
 * buffer. run() empties that buffer first, so each assertion sees only the output of its own
 * lines. The tests cover the written default config, reload, rewards with and without Vault, and
 * cooldowns across a restart.
 */
package com.Evvoria.DailyDiamond;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import host.StubServer;

import org.junit.*;
import org.yaml.snakeyaml.Yaml;

public class DailyDiamondTest {
	static final Path CONFIG = Paths.get("plugins/DailyDiamond/config.yml");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void clean() throws IOException {
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(CONFIG.resolveSibling("cooldowns.ser"));
		System.setOut(new PrintStream(out, true));
	}

	String run(StubServer server, String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.line(line);
		return out.toString();
	}

	static void edit(String from, String to) throws IOException {
		// This is a plain text replace over the whole file, so if from is absent the file is
		// rewritten unchanged.
		Files.write(CONFIG, new String(Files.readAllBytes(CONFIG)).replace(from, to).getBytes());
	}

	@Test
	public void enable() throws Exception {
		// One start and stop must leave a config.yml that, parsed as YAML, equals the bundled
		// default.
		new StubServer(true).stop();
		assertEquals((Object) new Yaml().load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.newInputStream(CONFIG)));
	}

	@Test
	public void reload() throws Exception {
		StubServer server = new StubServer(true);
		// This edit comes after enable, so the expected 4 DIAMOND below has to come through the
		// reload.
		edit("Diamondamount: 1", "Diamondamount: 4");
		assertTrue(run(server, "/dda reload", "grant bob dd.collect dd.d", "bob /ddcollect").matches("to CONSOLE: \u00a7a.*\nbob has 4 DIAMOND\n(?s).*"));
		// bob lacks dd.reload, and a bare /dda returns false, which prints the usage line.
		assertEquals("to bob: \u00a7cYou don't have permission to reload DailyDiamond.\nto bob: /dda reload\n", run(server, "bob /dda reload", "bob /dda"));
		// A lone "[" is not valid YAML, so the reload must answer in red (§c).
		Files.write(CONFIG, "[".getBytes());
		assertTrue(run(server, "/dda reload").startsWith("to CONSOLE: \u00a7c"));
	}

	@Test
	public void collect() throws Exception {
		String[] lines = {"grant bob dd.collect dd.money dd.d dd.a dd.c", "bob /ddcollect", "grant eve dd.money dd.d", "eve /ddcollect", "/ddcollect"};
		String items = "bob has 1 DIAMOND\nto bob: A diamond!\nbob has 5 APPLE\nto bob: Apples!\nbob has 1 CAKE\nto bob: A cake!\n";
		// With Vault, bob also gets money; the lines for eve and the console add no output.
		assertEquals("bob has 100.00\nto bob: \u00a7aYou were given 100.00 for logging in!\n" + items, run(new StubServer(true), lines));
		// Without Vault, the same lines give only the items.
		assertEquals(items, run(new StubServer(false), lines));
	}

	@Test
	public void cooldown() throws Exception {
		StubServer server = new StubServer(true);
		// The second collect is refused while the cooldown from the first still runs.
		assertTrue(run(server, "grant bob dd.collect dd.d ddcooldown.ddcollect86400", "bob /ddcollect", "bob /ddcollect").matches("bob has 1 DIAMOND\nto bob: A diamond!\nto bob: \u00a7cYou must wait [^\n]*\n"));
		// The restarted server must still remember bob's collect, as the wait message below shows.
		server.stop();
		edit("ddcollect86400", "ddcollect86400, ddcollect100");
		server = new StubServer(true);
		// With both cooldowns listed and granted, the shorter one applies, giving a wait of 1
		// minute and some seconds.
		assertTrue(run(server, "grant bob dd.collect dd.d ddcooldown.ddcollect86400 ddcooldown.ddcollect100", "bob /ddcollect").matches("to bob: \u00a7cYou must wait 1 minute [^\n]*\n"));
		// ddcooldown.override lets bob collect despite the running cooldown.
		assertTrue(run(server, "grant bob ddcooldown.override", "bob /ddcollect").contains("bob has 1 DIAMOND"));
	}
}
