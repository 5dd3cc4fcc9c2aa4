/*
 * Drives the compiled plugin end to end through StandInServer. Each test gets a fresh server on
 * its own temporary plugins folder and sends it console lines: join, op, give, balance, or a
 * player typing /b. Server lines and player messages all land in one byte stream that run clears
 * first, so each assertion sees only that batch's output, compared with text built by said. Setup
 * leaves alice as an op who created acme, and bob joined without op. Persistence checks read
 * config.yml from the temporary folder.
 */
package io.github.bellavo.CorporateCraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plugin from target/classes on the stand-in server, as players typing /b. */
class CorporateCraftTest {

	/**
	 * The config's Prefix value after its & codes become section-sign colour codes; said puts it
	 * before every expected plugin message.
	 */
	private static final String PREFIX = "\u00A76[CorporateCraft] \u00A7r";

	/**
	 * JUnit makes a new folder for each test, so a config.yml saved in one test is never seen by
	 * another.
	 */
	@TempDir
	File plugins;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;
	private JavaPlugin plugin;
	private String defaultConfig;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(plugins, new PrintStream(out, true, StandardCharsets.UTF_8));
		plugin = server.load(new File("target/classes"));
		// Read before setup creates acme, so enable can check the file onEnable saved; readString
		// throws if there is none.
		defaultConfig = config();
		// Only ops pass hasPermission on this server, so alice passes every permission check and
		// bob none until a test ops him.
		run("join alice", "op alice", "join bob", "alice /b create acme");
	}

	/**
	 * Clearing first drops earlier output such as the Enabled line, so the result holds only what
	 * these lines print, in order.
	 */
	private String run(String... lines){
		out.reset();
		for(String line : lines) server.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Mirrors OnlinePlayer.sendMessage: said("bob", "x") gives "[bob] " + PREFIX + "x" and a
	 * newline.
	 */
	private static String said(String player, String... messages){
		StringBuilder lines = new StringBuilder();
		for(String message : messages) lines.append("[" + player + "] " + PREFIX + message + "\n");
		return lines.toString();
	}

	private String config() throws Exception {
		return Files.readString(new File(plugins, "CorporateCraft/config.yml").toPath());
	}

	@Test
	void enable() throws Exception {
		assertSame(plugin, CorporateCraft.getInstance());
		assertEquals(PREFIX, CorporateCraft.getInstance().getPrefix());
		assertEquals("Prefix: '&6[CorporateCraft] &r'\n", defaultConfig);
		assertEquals(said("alice", "Command Unknown"), run("alice /b"));
	}

	@Test
	void create(){
		// A duplicate name is refused, and so is a name with a dot, which the config uses to
		// separate path keys.
		assertEquals(said("alice", "Bussiness created!", "That bussiness already exists!", "Invalid name"), run("alice /b create shop", "alice /b create acme", "alice /b create acme.owner"));
	}

	@Test
	void close(){
		assertEquals(said("alice", "You closed the bussiness!", "Bussiness created!"), run("alice /b close acme", "alice /b create acme"));
	}

	@Test
	void hire(){
		assertEquals(said("alice", "Player hired!") + said("bob", "You were hired for acme"), run("alice /b hire acme dev bob"));
	}

	@Test
	void quit(){
		run("op bob", "alice /b hire acme dev bob");
		// The second quit finds bob no longer a member, which shows the first one removed him.
		assertEquals(said("bob", "You left the bussiness", "You are not member of that bussienss"), run("bob /b quit acme", "bob /b quit acme"));
	}

	@Test
	void fire(){
		run("alice /b hire acme dev bob");
		assertEquals(said("alice", "You fired bob") + said("bob", "You where fired from acme") + said("alice", "That player isn't a member of the bussiness!"), run("alice /b fire acme bob", "alice /b fire acme bob"));
	}

	@Test
	void setjob() throws Exception {
		run("alice /b hire acme dev bob");
		// Arguments are player, business, job; alice owns acme but was never hired, so she counts
		// as no member.
		assertEquals(said("alice", "Job changed!", "That player is not member of that bussiness!"), run("alice /b setjob bob acme boss", "alice /b setjob alice acme boss"));
		assertTrue(config().contains(": boss\n"));
	}

	@Test
	void deposit(){
		run("give alice 100");
		// Deposit sends alice no message; her 100 drops by 40 to 60.0.
		assertEquals("alice: 60.0\n", run("alice /b deposit acme 40", "balance alice"));
	}

	@Test
	void withdraw() throws Exception {
		run("give alice 100", "alice /b deposit acme 40");
		// acme's 40 less 30 leaves 10, saved as a whole number, while alice goes from 60 to 90.
		assertEquals(said("alice", "You withdrew 30 from acme") + "alice: 90.0\n", run("alice /b withdraw acme 30", "balance alice"));
		assertTrue(config().contains("balance: 10\n"));
	}

	@Test
	void pay() throws Exception {
		run("give alice 100", "alice /b deposit acme 40");
		// Paying 15 of acme's 40 leaves 25; bob, who started with nothing, gets 15.0.
		assertEquals(said("alice", "You payed 15 to bob") + said("bob", "You were payed 15 by acme") + "bob: 15.0\n", run("alice /b pay acme 15 bob", "balance bob"));
		assertTrue(config().contains("balance: 25\n"));
	}

	@Test
	void unknownSubcommand(){
		assertEquals(said("alice", "Command Unknown", "Command Unknown"), run("alice /b open acme", "alice /b open acme now"));
	}

	@Test
	void businessKeptAcrossRestart() throws Exception {
		run("give alice 100", "alice /b deposit acme 40");
		// A second start builds a new server and plugin on the same folder, so acme and its 40
		// come back only from config.yml; setup's repeated create of acme is refused, and the next
		// run clears that reply.
		start();
		assertEquals(said("alice", "You withdrew 40 from acme", "You closed the bussiness!"), run("alice /b withdraw acme 40", "alice /b close acme"));
	}

	@Test
	void noPermission(){
		String denied = "You don't have permission to perform this action!";
		assertEquals(said("bob", denied, denied, denied, denied, denied, denied, denied, denied), run("bob /b create shop", "bob /b close acme", "bob /b quit acme",
				"bob /b deposit acme 1", "bob /b withdraw acme 1", "bob /b fire acme alice", "bob /b hire acme dev alice", "bob /b pay acme 1 alice"));
	}

	@Test
	void notOwner(){
		run("op bob");
		// As an op, bob passes the permission check, so each subcommand answers with its own
		// not-owner wording.
		assertEquals(said("bob", "You are not the owner of this bussiness", "You are not the owner of the bussiness!", "You are not owner of that bussiness!", "You are not the owner of this bussiness", "You are not the owner of this bussiness", "You are not the owner of this bussiness"),
				run("bob /b close acme", "bob /b fire acme alice", "bob /b setjob alice acme boss", "bob /b hire acme dev alice", "bob /b withdraw acme 0", "bob /b pay acme 0 bob"));
	}

	@Test
	void playerNotFound(){
		assertEquals(said("alice", "Player not found", "That player doesn't exists!", "Player not found!", "That player doesn't exists!"),
				run("alice /b fire acme carol", "alice /b hire acme dev carol", "alice /b pay acme 0 carol", "alice /b setjob carol acme boss"));
	}

	@Test
	void noSuchBusiness(){
		String missing = "That bussiness doesn't exist";
		assertEquals(said("alice", missing, missing, missing, "That bussiness doesn't exists!", missing),
				run("alice /b deposit shop 1", "alice /b withdraw shop 1", "alice /b fire shop bob", "alice /b hire shop dev bob", "alice /b pay shop 1 bob"));
	}

	@Test
	void invalidAmount(){
		String invalid = "Invalid amount";
		assertEquals(said("alice", invalid, invalid, invalid, invalid, invalid, invalid), run("alice /b deposit acme ten", "alice /b deposit acme -5",
				"alice /b withdraw acme ten", "alice /b withdraw acme -5", "alice /b pay acme ten bob", "alice /b pay acme -5 bob"));
	}

	@Test
	void notEnoughMoneyOrFunds(){
		run("give alice 5");
		// alice's 5 can't cover 6, and acme, holding 0, can't cover 1; both balances stay as they
		// were.
		assertEquals(said("alice", "You don't have enough money", "Not enough funds", "Not enough funds") + "alice: 5.0\nbob: 0.0\n",
				run("alice /b deposit acme 6", "alice /b withdraw acme 1", "alice /b pay acme 1 bob", "balance alice", "balance bob"));
	}
}
