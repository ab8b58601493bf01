// Stand-in for Minecraft's MenuType (host); not the real game.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

/** Vanilla types have no client factory here (null supplier): their client menu is not built. */
public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>(null);
    public static final MenuType<StonecutterMenu> STONECUTTER = new MenuType<>(null);
    public static final MenuType<GrindstoneMenu> GRINDSTONE = new MenuType<>(null);
    public static final MenuType<CartographyTableMenu> CARTOGRAPHY_TABLE = new MenuType<>(null);
    public static final MenuType<SmithingMenu> SMITHING = new MenuType<>(null);
    public static final MenuType<LoomMenu> LOOM = new MenuType<>(null);
    public static final MenuType<AnvilMenu> ANVIL = new MenuType<>(null);

    @Nullable
    private final MenuSupplier<T> constructor;

    public MenuType(@Nullable MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    @Nullable
    public T create(int containerId, Inventory inventory) {
        // Vanilla calls the supplier without this null check.
        return constructor == null ? null : constructor.create(containerId, inventory);
    }

    /** The client menu built from the opening data (NeoForge's IContainerFactory path). */
    @Nullable
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return constructor instanceof IContainerFactory<T> f ? f.create(containerId, inventory, data) : create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
