// Stand-in for the game client's start class (host), not the real game: one player action per stdin line.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public final class Launcher {
    static final String HELP = "unknown verb; verbs: /<command>, tick [n], give <item> [n], place <block> x y z [facing], use x y z, "
            + "useitem, sneak on|off, tp x y z, look x y z, screen, click <label>, type <text>, key <code>, scroll <dy>, close, "
            + "block x y z, scan x1 y1 z1 x2 y2 z2, terrain x1 z1 x2 z2 <y>, village x y z, time day|night, weather clear|thunder, "
            + "assemble x1 y1 z1 x2 y2 z2 <facing>, interact <entity id> lx ly lz, put <slot>, take, trains, player, frame, inv, relog, restart, "
            + "dim overworld|nether, alt down|up, mouse right, config, quit";

    public static void main(String[] args) throws Exception {
        ModLoader.boot();
        Log.add("[game] started; type verbs, one per line");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); )
            if (!line.isBlank() && !line.strip().startsWith("#")) run(line.strip());
        Host.stop();
    }

    /** Runs one player action, then the work it queued on either side (as the game does within the tick). */
    public static void run(String line) {
        try {
            verb(ModLoader.container, line);
        } catch (RuntimeException e) {
            Log.add("[error] " + e);
        }
        Host.runTasks();
        Host.syncClient();
    }

    static void verb(ModContainer mod, String line) {
        String[] a = line.split("\\s+");
        ServerPlayer p = Host.player;
        ServerLevel lvl = p.serverLevel();
        Minecraft mc = Minecraft.getInstance();
        Screen s = mc.screen;
        if (line.startsWith("/")) {
            try {
                Host.server.getCommands().getDispatcher().execute(line.substring(1), new CommandSourceStack(p, lvl, 4));
            } catch (CommandSyntaxException e) {
                Log.add("[cmd-fail] " + e.getMessage());
            }
            return;
        }
        if (s == null && List.of("click", "type", "key", "scroll", "close").contains(a[0])) {
            Log.add("[screen] none");
            return;
        }
        switch (a[0]) {
            case "tick" -> { for (int i = a.length > 1 ? i(a[1]) : 1; i > 0; i--) Host.tick(); }
            case "give" -> {
                Item item = GameRegistry.ITEMS.get(id(a[1]));
                if (item == null) { Log.add("[give] unknown item " + a[1]); return; }
                Inventory inv = p.getInventory();
                int slot = inv.getFreeSlot();
                inv.setItem(slot, new ItemStack(item, a.length > 2 ? i(a[2]) : 1));
                inv.selected = slot;
                Log.add("[give] " + inv.getItem(slot) + " in slot " + slot);
            }
            case "place" -> {
                BlockPos pos = pos(a, 2);
                if (a.length > 5) p.setYRot(Direction.byName(a[5]).toYRot());
                ItemStack held = p.getMainHandItem();
                p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(GameRegistry.ITEMS.get(id(a[1]))));
                BlockPlaceContext ctx = new BlockPlaceContext(new UseOnContext(p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
                Log.add("[place] " + ((BlockItem) p.getMainHandItem().getItem()).place(ctx) + " " + lvl.getBlockState(ctx.getClickedPos()) + " at " + ctx.getClickedPos());
                p.setItemInHand(InteractionHand.MAIN_HAND, held);
            }
            case "use" -> use(pos(a, 1));
            case "useitem" -> {
                useItem(mc.player, mc.level);
                useItem(p, lvl);
            }
            case "sneak" -> p.setShiftKeyDown(a[1].equals("on"));
            case "tp" -> p.teleportTo(d(a[1]) + .5, d(a[2]), d(a[3]) + .5);
            case "look" -> {
                Vec3 d = Vec3.atCenterOf(pos(a, 1)).subtract(p.getEyePosition(1));
                p.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
                p.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.x * d.x + d.z * d.z))));
            }
            case "screen" -> {
                if (s == null) { Log.add("[screen] none"); return; }
                Log.add("[screen] " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"");
                for (GuiEventListener w : s.children()) {
                    if (!(w instanceof AbstractWidget aw)) continue;
                    Log.add("[widget] " + w.getClass().getSimpleName() + " \"" + aw.getMessage().getString() + "\""
                            + (w instanceof EditBox e ? " value=\"" + e.getValue() + "\"" : "") + (aw.active ? "" : " inactive"));
                }
                GuiGraphics g = new GuiGraphics(mc);
                s.render(g, 0, 0, 0);
                for (String t : g.recorded()) Log.add("[drawn] " + t);
            }
            case "click" -> {
                String label = line.substring(6).strip();
                for (GuiEventListener w : new ArrayList<>(s.children()))
                    if (w instanceof Button b && b.getMessage().getString().equals(label)) { if (b.active) b.onPress(); else Log.add("[screen] \"" + label + "\" is inactive"); return; }
                Log.add("[screen] no button \"" + label + "\"");
            }
            case "type" -> {
                GuiEventListener f = s.getFocused();
                if (!(f instanceof EditBox)) for (GuiEventListener w : s.children()) if (w instanceof EditBox) { s.setFocused(f = w); break; }
                // Only charTyped reaches the field, with no key press or release, whereas the
                // game's keyboard delivers both kinds of event.
                for (char c : line.substring(5).toCharArray()) f.charTyped(c, 0);
            }
            case "key" -> s.keyPressed(i(a[1]), 0, 0);
            case "scroll" -> s.mouseScrolled(s.width / 2.0, s.height / 2.0, 0, d(a[1]));
            case "close" -> s.onClose();
            case "block" -> {
                BlockPos pos = pos(a, 1);
                BlockEntity be = lvl.getBlockEntity(pos);
                VoxelShape shape = lvl.getBlockState(pos).getCollisionShape(lvl, pos);
                Log.add("[block] " + lvl.getBlockState(pos) + (be == null ? "" : " " + be.saveWithoutMetadata(RegistryAccess.EMPTY))
                        + " collision " + (shape.isEmpty() ? "none" : shape.bounds()));
            }
            case "scan" -> {
                Map<String, Integer> n = new TreeMap<>();
                BlockPos lo = pos(a, 1), hi = pos(a, 4);
                for (BlockPos q : BlockPos.betweenClosed(lo, hi))
                    n.merge(String.valueOf(GameRegistry.idOf(lvl.getBlockState(q).getBlock())), 1, Integer::sum);
                Log.add("[scan] " + n);
            }
            case "terrain" -> Host.setSurface(lvl, i(a[1]), i(a[2]), i(a[3]), i(a[4]), i(a[5]));
            case "village" -> Host.addVillage(lvl, pos(a, 1));
            case "time" -> lvl.setDayTime(a[1].equals("night") ? 18000 : 1000);
            case "weather" -> lvl.setWeatherParameters(6000, 6000, a[1].equals("thunder"), a[1].equals("thunder"));
            case "assemble" -> Log.add("[assemble] " + Trains.assemble(lvl, pos(a, 1), pos(a, 4), Direction.byName(a[7])));
            case "interact" -> Trains.interact(p, lvl.getEntity(i(a[1])), pos(a, 2));
            case "put" -> {
                // The slot is set directly, which skips the menu's click handling and the slot
                // checks that a click in the game goes through.
                p.containerMenu.getSlot(i(a[1])).set(p.getMainHandItem());
                p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            }
            // Here onTake gets an empty stack and nothing moves to the cursor or the inventory,
            // whereas a click in the game hands onTake the stack that was taken.
            case "take" -> p.containerMenu.getSlot(2).onTake(p, ItemStack.EMPTY);
            case "player" -> Log.add("[player] at " + p.position() + (p.isSleeping() ? " asleep " + p.getSleepTimer() : " awake")
                    + ", respawn " + p.getRespawnPosition());
            case "trains" -> com.simibubi.create.Create.RAILWAYS.trains.values().forEach(t -> Log.add("[train] " + t));
            case "frame" -> {
                GuiGraphics g = new GuiGraphics(mc);
                mc.gui.render(g, 0);
                // This event is fired once per frame, whereas the game fires it once for each
                // render stage.
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RenderLevelStageEvent());
                List<String> level = mc.renderBuffers().bufferSource().recorded();
                g.recorded().addAll(level); level.clear();
                if (g.recorded().isEmpty()) Log.add("[frame] nothing drawn");
                for (String t : g.recorded()) Log.add("[frame] " + t);
            }
            case "inv" -> {
                Inventory inv = p.getInventory();
                for (int k = 0; k < inv.getContainerSize(); k++) {
                    ItemStack st = inv.getItem(k);
                    if (st.isEmpty()) continue;
                    List<Component> tip = new ArrayList<>();
                    st.getItem().appendHoverText(st, Item.TooltipContext.EMPTY, tip, TooltipFlag.NORMAL);
                    StringBuilder sb = new StringBuilder("[inv] " + k + (k == inv.selected ? "*" : "") + " " + st);
                    for (Component c : tip) sb.append(" | ").append(c.getString());
                    ItemProperties.properties(st.getItem()).forEach((rl, f) ->
                            sb.append(" ").append(rl).append("=").append(f.call(st, mc.level, mc.player, 0)));
                    Log.add(sb.toString());
                }
            }
            case "relog" -> Host.relog();
            case "restart" -> Host.restart();
            case "dim" -> Host.changeDimension(a[1].equals("nether") ? Level.NETHER : Level.OVERWORLD);
            case "alt" -> NeoForge.EVENT_BUS.post(new InputEvent.Key(GLFW.GLFW_KEY_LEFT_ALT, 0, a[1].equals("down") ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0));
            case "mouse" -> {
                // Only the Post half of a client tick fires here, with no Pre, no queued client
                // work and no screen tick, unlike Host.tick.
                NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()); // the client ticks between aiming and clicking
                if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_RIGHT, GLFW.GLFW_PRESS, 0)).isCanceled()) return;
                HitResult hit = mc.player.pick(5, 0, false);
                if (hit instanceof BlockHitResult bh && hit.getType() == HitResult.Type.BLOCK) use(bh.getBlockPos());
                else { useItem(mc.player, mc.level); useItem(p, lvl); }
            }
            // The parent screen passed in is null, whereas the game passes the mod list screen it
            // opens from.
            case "config" -> mc.setScreen(mod.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(mod, null));
            default -> Log.add(HELP);
        }
    }

    /** Right-click on a block, client side then server side, as the game does. */
    static void use(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        useOn(mc.player, mc.level, pos);
        useOn(Host.player, Host.player.serverLevel(), pos);
    }

    static void useOn(Player p, Level lvl, BlockPos pos) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack st = p.getItemInHand(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        BlockState state = lvl.getBlockState(pos);
        // Only the main-hand stack decides whether sneaking skips the block. The game also counts
        // the offhand, checks the item cooldown and fires the right-click-block event, and none of
        // that happens here.
        if (!(p.isShiftKeyDown() && !st.isEmpty())) {
            ItemInteractionResult r = state.useItemOn(st, lvl, p, hand, hit);
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
                if (state.useWithoutItem(lvl, p, hit).consumesAction()) return;
            } else if (r != ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION && r != ItemInteractionResult.FAIL) return;
        }
        // the client and server share one world: a block is placed once, by the server
        if (!st.isEmpty() && !(lvl.isClientSide() && st.getItem() instanceof BlockItem)) st.useOn(new UseOnContext(p, hand, hit));
    }

    static void useItem(Player p, Level lvl) {
        // The returned result is dropped, so an item whose use hands back a different stack leaves
        // the old one in hand, whereas the game puts the returned stack in the hand.
        p.getItemInHand(InteractionHand.MAIN_HAND).use(lvl, p, InteractionHand.MAIN_HAND);
    }

    static ResourceLocation id(String s) {
        if (s.contains(":")) return ResourceLocation.fromNamespaceAndPath(s.substring(0, s.indexOf(':')), s.substring(s.indexOf(':') + 1));
        ResourceLocation mod = ResourceLocation.fromNamespaceAndPath(ModLoader.container.getModId(), s);
        return GameRegistry.ITEMS.containsKey(mod) || GameRegistry.BLOCKS.containsKey(mod) ? mod : ResourceLocation.fromNamespaceAndPath("minecraft", s);
    }

    static BlockPos pos(String[] a, int k) {
        return new BlockPos(i(a[k]), i(a[k + 1]), i(a[k + 2]));
    }

    static int i(String s) {
        return Integer.parseInt(s);
    }

    static double d(String s) {
        return Double.parseDouble(s);
    }

    private Launcher() {}
}
