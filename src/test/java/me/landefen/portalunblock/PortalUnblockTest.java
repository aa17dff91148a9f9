/*
 * Drives the plug-in as players would: each test gets a freshly written config.yml and a newly
 * loaded plug-in, builds portals, fires portal events, ticks the scheduler and compares what was
 * printed. System.out is captured, so console lines and the "(to Name)" lines that players receive
 * are checked as one list in print order.
 */
package me.landefen.portalunblock;

import static example.ExampleServer.buildPortal;
import static example.ExampleServer.portalBlock;
import static example.ExampleServer.sendThrough;
import static example.ExampleServer.standingIn;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.stream.Stream;

import org.bukkit.Axis;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPortalEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Loads the plug-in through its plugin.yml as the stand-in server does, and drives it as players would. */
class PortalUnblockTest {
	
	/**
	 * JavaPlugin keeps its data in plugins/<plugin.yml name>, and the tests edit the copy written
	 * on enable.
	 */
	private static final Path CONFIG = Path.of("plugins", "PortalUnblock", "config.yml");
	private static final String BROKE = "[PortalUnblock] Broke a blocked portal at 0 64 0 in world, entered by ";
	
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private final World world = new World("world");
	/**
	 * Ana may reload and is notified, while Ben holds no permission and gets neither.
	 */
	private final Player ana = new Player("Ana", "portalunblock.notify", "portalunblock.reload");
	private final Player ben = new Player("Ben");
	
	@BeforeEach
	void start() throws Exception {
		// Deleting first makes enable write the bundled default again, so one test's edits don't
		// reach the next.
		Files.deleteIfExists(CONFIG);
		Bukkit.getPluginManager().loadPlugin(this.getClass().getClassLoader());
		Bukkit.getOnlinePlayers().addAll(List.of(this.ana, this.ben));
		System.setOut(new PrintStream(this.output, true, UTF_8));
	}
	
	@AfterEach
	void stop() throws IOException {
		Files.delete(CONFIG);
		System.setOut(this.console);
		// This also drops the plug-in's event handlers, which would otherwise keep firing in later
		// tests.
		Bukkit.getPluginManager().clearPlugins();
		Bukkit.getOnlinePlayers().clear();
	}
	
	@Test
	void enableWritesTheConfigAndBindsTheCommand() throws IOException {
		assertEquals(new String(this.getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8),
				Files.readString(CONFIG));
		
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "portalunblockreload");
		assertEquals(List.of("[PortalUnblock] Reloaded config"), this.output());
	}
	
	@Test
	void blockedPortalBreaksOnTheNextTick() {
		Location portal = buildPortal(this.world, 0, Axis.X, 2);
		// Ben has no location yet, and getLocation would then throw, so this passes only if the
		// plug-in reads his position in a task run on a later tick.
		Bukkit.getPluginManager().callEvent(new PlayerPortalEvent(this.ben));
		this.ben.teleport(portal);
		assertEquals(Material.NETHER_PORTAL, portal.getBlock().getType());
		
		Bukkit.getScheduler().tick();
		assertEquals(Material.AIR, portal.getBlock().getType());
		// Only Ben's block at (0, 64, 0) breaks, and (1, 64, 0) stays.
		assertEquals(Material.NETHER_PORTAL, portalBlock(this.world, 0, Axis.X, 1, 0, 0).getType());
	}
	
	@Test
	void notifiesTheConsoleAndPermittedPlayersWithTheLoadedValues() {
		// The console line drops the name's "&a", Ana's line turns it into §a, and Ben, who lacks
		// portalunblock.notify, gets nothing.
		sendThrough(new PlayerPortalEvent(new Player("&aCy")), buildPortal(this.world, 0, Axis.X, 2));
		
		assertEquals(List.of(BROKE + "Cy.",
				"(to Ana) §f§c[PortalUnblock]§f Broke a blocked portal at §c0 64 0§f in §cworld§f, entered by §c§aCy§f."),
				this.output());
	}
	
	@Test
	void reloadNeedsThePermission() throws IOException {
		this.write("notify-format: '%player% at %coords%'", "notify-colour-1: '&a'", "notify-colour-2: '&b'");
		Bukkit.dispatchCommand(this.ben, "portalunblockreload");
		sendThrough(new PlayerPortalEvent(this.ben), buildPortal(this.world, 0, Axis.X, 2));
		assertEquals("(to Ben) /portalunblockreload needs the permission portalunblock.reload.", this.output().get(0));
		
		Bukkit.dispatchCommand(this.ana, "portalunblockreload");
		// buildPortal restores the block broken by the first pass, which still used the old
		// format.
		sendThrough(new PlayerPortalEvent(this.ben), buildPortal(this.world, 0, Axis.X, 2));
		// Colour 2 (&b) starts the line and follows each value, and colour 1 (&a) precedes Ben and
		// the coordinates.
		assertEquals(List.of("[PortalUnblock] Reloaded config", "(to Ana) §a[PortalUnblock]§b Reloaded config",
				"Ben at 0 64 0", "(to Ana) §b§aBen§b at §a0 64 0§b"), this.output());
	}
	
	@ParameterizedTest
	@CsvSource({
			// axis, side, player's column, opening's column, open rows, whether the portal stays
			"X, 1, 0, 2, 0 1, true",
			"X, -1, 2, 0, 1 2, true",
			"Z, 1, 1, 1, 0 1, true",
			"Z, -1, 0, 2, 1 2, true",
			"X, 1, 0, 0, 2, false",
			"Z, -1, 2, 1, 0 2, false"})
	void onlyATwoHighOpeningInTheBottomRowsKeepsThePortal(Axis axis, int side, int playerColumn, int openingColumn,
			String rows, boolean stays) {
		buildPortal(this.world, 0, axis, 3);
		
		for (String row : rows.split(" ")) {
			// For X, column 0, row 1 and side -1 this is (0, 65, -1). Two adjacent open rows in
			// any column, on either side, keep the portal, but one row, or rows 0 and 2, do not.
			portalBlock(this.world, 0, axis, openingColumn, Integer.parseInt(row), side).setType(Material.AIR);
		}
		
		Location player = standingIn(portalBlock(this.world, 0, axis, playerColumn, 0, 0));
		sendThrough(new PlayerPortalEvent(this.ben), player);
		assertEquals(stays, player.getBlock().getType() == Material.NETHER_PORTAL);
	}
	
	@Test
	void checksNothingWhenCancelledAndBreaksNothingItCannotCheck() {
		Location portal = buildPortal(this.world, 0, Axis.X, 2);
		this.ben.teleport(portal);
		PlayerPortalEvent cancelled = new PlayerPortalEvent(this.ben);
		cancelled.setCancelled(true);
		// A cancelled event prints nothing and skips the teleport.
		sendThrough(cancelled, portal);
		assertEquals(List.of(), this.output());
		
		// Plain air gives "couldn't be found" and a 22-wide portal gives "too large", each on the
		// console only, and nothing breaks.
		sendThrough(new PlayerPortalEvent(this.ben), standingIn(this.world.getBlockAt(5, 64, 5)));
		Location large = buildPortal(this.world, 10, Axis.X, 22);
		sendThrough(new PlayerPortalEvent(this.ben), large);
		String at = "[PortalUnblock] Couldn't check the portal at: ";
		assertEquals(List.of(at + "5 64 5 in world: world triggered by: Ben. The portal couldn't be found.",
				at + "10 64 0 in world: world triggered by: Ben. The portal is too large."), this.output());
		assertEquals(Material.NETHER_PORTAL, portal.getBlock().getType());
		assertEquals(Material.NETHER_PORTAL, large.getBlock().getType());
	}
	
	/**
	 * '&l' and 'red' give the same §c and §f as the defaults, and custom-colour keeps only the
	 * format's own codes.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', quoteCharacter = '"', value = {
			"notify-colour-1: '&l'; notify-colour-2: 'red' | [PortalUnblock] Ana | (to Ana) §f§a§c[PortalUnblock]§f §l§cAna§f",
			"custom-colour: true | [PortalUnblock] Ana | (to Ana) §a[PortalUnblock] §lAna",
			"console-notify: false | | (to Ana) §f§a§c[PortalUnblock]§f §l§cAna§f",
			"player-notify: false | [PortalUnblock] Ana |"})
	void coloursAndSidesFollowTheConfig(String settings, String console, String player) throws IOException {
		this.write(("notify-format: '&a%prefix% &l%player%'; " + settings).split("; "));
		Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "portalunblockreload");
		this.output();
		
		sendThrough(new PlayerPortalEvent(this.ana), buildPortal(this.world, 0, Axis.X, 2));
		// An empty CSV field arrives as null, so a side that is switched off adds no line.
		assertEquals(Stream.of(console, player).filter(Objects::nonNull).toList(), this.output());
	}
	
	/** Writes config.yml with each given "key: value" line in place of that key's line. */
	private void write(String... settings) throws IOException {
		String config = Files.readString(CONFIG);
		
		for (String setting : settings) {
			// (?m) makes ^ and $ match at line bounds, and quoteReplacement keeps $ and \ in the
			// value literal. A key that has no line in the file is left out.
			config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", Matcher.quoteReplacement(setting));
		}
		
		Files.writeString(CONFIG, config);
	}
	
	/** The lines printed since the last call. */
	private List<String> output() {
		// The reset makes the next call return only later lines.
		List<String> lines = this.output.toString(UTF_8).lines().toList();
		this.output.reset();
		return lines;
	}
}
