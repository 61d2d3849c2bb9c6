// Stand-in for Ponder: records a scene's settings and instructions at build time; PonderScene plays them.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.WorldSectionElement;
import net.createmod.ponder.foundation.PonderScene;
import net.createmod.ponder.foundation.instruction.FadeIntoSceneInstruction;
import net.createmod.ponder.foundation.instruction.PonderInstruction;
import net.createmod.ponder.foundation.instruction.TickingInstruction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SceneBuilder {
    protected final PonderScene scene;
    private final WorldInstructions world = new WorldInstructions();
    private final OverlayInstructions overlay = new OverlayInstructions();

    public SceneBuilder(PonderScene scene) { this.scene = scene; }

    public PonderScene getScene() { return scene; }

    public WorldInstructions world() { return world; }

    public OverlayInstructions overlay() { return overlay; }

    public void title(String sceneId, String title) {
        // Only the id is set and the title text is ignored. Ponder registers that text as the
        // scene's localized title.
        scene.setId(ResourceLocation.fromNamespaceAndPath(scene.getNamespace(), sceneId));
    }

    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        scene.basePlateOffsetX = xOffset;
        scene.basePlateOffsetZ = zOffset;
        scene.basePlateSize = basePlateSize;
    }

    public void scaleSceneView(float factor) { scene.scaleFactor = factor; }

    public void setSceneOffsetY(float yOffset) { scene.yOffset = yOffset; }

    public void showBasePlate() {
        int x = scene.basePlateOffsetX, z = scene.basePlateOffsetZ, n = scene.basePlateSize - 1;
        world.showSection(Selection.of(new BlockPos(x, 0, z), new BlockPos(x + n, 0, z + n)), Direction.UP);
    }

    public void idle(int ticks) { addInstruction(new TickingInstruction(true, ticks)); }

    public void markAsFinished() { addInstruction(s -> s.setFinished(true)); }

    public void addInstruction(PonderInstruction instruction) { scene.getSchedule().add(instruction); }

    public void addInstruction(Consumer<PonderScene> callback) { addInstruction(PonderInstruction.simple(callback)); }

    public class WorldInstructions {
        public ElementLink<WorldSectionElement> showIndependentSection(Selection selection, Direction fadeInDirection) {
            // The selection argument is never used. Ponder builds the section element from the
            // blocks in the selection.
            FadeIntoSceneInstruction<WorldSectionElement> show = new FadeIntoSceneInstruction<>(15, fadeInDirection,
                    new WorldSectionElement()) {
                @Override
                protected Class<WorldSectionElement> getElementClass() { return WorldSectionElement.class; }
            };
            addInstruction(show);
            return show.createLink(scene);
        }

        public void showSection(Selection selection, Direction fadeInDirection) { showIndependentSection(selection, fadeInDirection); }

        public void setBlock(BlockPos pos, BlockState state, boolean spawnParticles) {
            addInstruction(s -> {
                // spawnParticles is ignored. Ponder spawns block-break particles when it is true.
                s.getWorld().setBlock(pos, state, 3);
                s.forEach(WorldSectionElement.class, WorldSectionElement::queueRedraw);
            });
        }

        public void configureCenterOfRotation(ElementLink<WorldSectionElement> link, Vec3 anchor) {
            addInstruction(s -> s.resolve(link).setCenterOfRotation(anchor));
        }

        public void rotateSection(ElementLink<WorldSectionElement> link, double xRotation, double yRotation,
                double zRotation, int duration) {
            Vec3 by = new Vec3(xRotation, yRotation, zRotation);
            addInstruction(new TickingInstruction(false, duration) {
                private Vec3 from;

                @Override
                public void tick(PonderScene s) {
                    WorldSectionElement section = s.resolve(link);
                    if (from == null)
                        from = section.getAnimatedRotation();
                    super.tick(s);
                    section.setAnimatedRotation(from.add(by.scale(progress())));
                }
            });
        }
    }

    public class OverlayInstructions {
        public Overlay showText(int duration) { return add(new Overlay("text", duration)); }

        /**
         * The Pointing direction is ignored. Ponder uses it to place the control hint relative to
         * the point.
         */
        public Overlay showControls(Vec3 sceneSpace, Pointing direction, int duration) {
            return add(new Overlay("controls", duration).pointAt(sceneSpace));
        }

        public void showCenteredScrollInput(BlockPos pos, Direction side, int duration) {
            add(new Overlay("scroll", duration).pointAt(Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(side.getNormal()).scale(.5f))));
        }

        private Overlay add(Overlay overlay) {
            addInstruction(overlay);
            return overlay;
        }
    }

    public static class Overlay extends TickingInstruction {
        public final String kind;
        public String text;
        public PonderPalette color = PonderPalette.WHITE;
        public Vec3 pointAt;
        public ItemStack item = ItemStack.EMPTY;
        public boolean keyFrame, nearTarget, rightClick, sneaking;
        public int independentY = -1;

        Overlay(String kind, int duration) {
            super(false, duration);
            this.kind = kind;
        }

        @Override
        protected void firstTick(PonderScene scene) { scene.getActiveOverlays().add(this); }

        @Override
        public void tick(PonderScene scene) {
            super.tick(scene);
            if (isComplete())
                scene.getActiveOverlays().remove(this);
        }

        public Overlay attachKeyFrame() { keyFrame = true; return this; }

        public Overlay text(String text) { this.text = text; return this; }

        public Overlay colored(PonderPalette color) { this.color = color; return this; }

        public Overlay independent(int y) { independentY = y; return this; }

        public Overlay placeNearTarget() { nearTarget = true; return this; }

        public Overlay pointAt(Vec3 point) { pointAt = point; return this; }

        public Overlay withItem(ItemStack stack) { item = stack; return this; }

        public Overlay rightClick() { rightClick = true; return this; }

        public Overlay whileSneaking() { sneaking = true; return this; }
    }
}
