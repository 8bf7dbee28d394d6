/*
 * Abstract game object that tracks health and death, holds a loot table and nests child items
 * whose task groups feed into it. Adding a child with AddItem puts the child's ability group into
 * this item's buff group and the child's effect-maker group into this item's effect group, and
 * marks both child groups with this item as their affect item. RemoveItem asks the child to undo
 * those links through that affect-item mark. act ticks the buff and effect groups only while the
 * item sits in a Level. Value stacks are delegated to one ValueStackManager owned by the instance.
 */
package com.alrador.inventorysystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.alrador.entities.GameObjectGroup;
import com.alrador.game.Level;
import com.alrador.lootsystem.LootTable;
import com.alrador.modifier.ActionGroup;
import com.alrador.modifier.ActionTask;
import com.alrador.modifier.IValueStackManager;
import com.alrador.modifier.ValueStack;
import com.alrador.modifier.ValueStackManager;
import com.alrador.tasksystem.ParallelTaskHandler;
import com.alrador.tasksystem.Task;
import com.alrador.tasksystem.TaskGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class Item extends GameObjectGroup implements IValueStackManager,Cloneable
{
    /**
     * A value of -1 lets health reach 0 without the item dying; otherwise it only caps the value
     * SetHealth compares against.
     */
    public int _maxHealth;
    public float _health;
    public int _exp;

    private ValueStackManager _valueStackManager = null;
    private ILootTableCreator _lootTableCreator = null;


    /**
     * Holds the ability groups of child items added with AddItem; act ticks it each frame while
     * _room is set.
     */
    private ActionGroup _buffTaskGroup = null;
    /**
     * Holds effect-maker groups, either from child items via AddItem or passed directly to
     * AddEffectTask; act ticks it after the buff group.
     */
    private ActionGroup _effectTaskGroup = null;
    /**
     * This item's own abilities; when the item becomes a child, this whole group is added to the
     * parent's buff group.
     */
    protected ActionGroup _abilityTaskGroup = null;
    protected ActionGroup _effectMakerTaskGroup = null;

    public Level _room = null;

    private IItemListener _itemListener = null;

    public int _lvl = 0;


    /**
     * Once set, SetHealth ignores every later call, so a dead item cannot be healed or hit again.
     */
    private boolean _death = false;

    /**
     * Each task group is pointed back at this item through _item right after it is built.
     */
    public Item() {
        super();

        _activeItems = new ArrayList<Item>();
        _offset = new Vector2(0, 0);
        _abilityTaskGroup = new ActionGroup();

        _abilityTaskGroup._item = this;

        _buffTaskGroup = new ActionGroup();
        _buffTaskGroup._item = this;
        _effectTaskGroup = new ActionGroup();
        _effectTaskGroup._item = this;


        _effectMakerTaskGroup = new ActionGroup();
        _effectMakerTaskGroup._item = this;

        _valueStackManager = new ValueStackManager();
    }
    public enum ItemType
    {
        WEAPON,
        HELMET,
        POTION,
        MONSTER,
        RING,
        JEWL,
        PLAYER,
        DOT,
        SPELL,
        ABILITY,
        HONOR,
    }
    public void setId(String id)
    {
        this._id = id;
    }
    public String getId()
    {
        return this._id;
    }
    public static interface IItemListener
    {
        void OnDestroy(Level room,Item item);
    }

    public int _minGoldCoins = 0;
    public int _maxGoldCoins = 0;

    public int _minBlueCoins = 0;
    public int _maxBlueCoins = 0;

    public float _block = 0.f;





    /**
     * Stores the new value, fires OnHit or OnHealthPositiveChange, then settles death; it returns
     * false in every case, so callers learn the outcome only through IsDeath.
     */
    public  boolean SetHealth(float health)
    {
        if(_death == false)
        {
            float old= _health;
            _health = health;

            // Only the comparison is capped at _maxHealth; the stored value is not. With max 100,
            // old 50 and new 120, the capped 100 is not below 50, so OnHealthPositiveChange runs.
            // A value equal to the old one also takes that branch.
            if(((health >= _maxHealth) ? (float)_maxHealth : health) < old)
            {
                OnHit();
            }
            else
            {
                OnHealthPositiveChange();
            }

            // Going to 0 or below stores exactly 0; with old 30 and new -5 the item takes OnHit
            // first, then health becomes 0 and, unless _maxHealth is -1, OnDead.
            if(_health <= 0.f)
            {
                _health = 0.f;
                if(_maxHealth != -1)
                {
                    _death = true;
                    OnDead();
                }
            }
        }
        return false;
    }
    private LootTable _lootTable = null;

    public void SetLootTable(LootTable lootTable)
    {
        _lootTable = lootTable;
    }
    public LootTable GetLootTable()
    {
        return this.GetLootTable(null);
    }
    /**
     * With a room and a creator set, builds a fresh table and caches it in place of any earlier
     * one; otherwise returns whatever was cached, which may be null. The no-argument overload
     * passes null, so it never rebuilds.
     */
    public LootTable GetLootTable(Level room)
    {
        if(room!= null)
        {
            if(_lootTableCreator != null)
            {
                this._lootTable = _lootTableCreator.OnCreateLootTable(room, this);
            }
        }

        return _lootTable;
    }
    private String _id = "";

    protected void OnHit()
    {

    }
    protected void OnHealthPositiveChange()
    {

    }
    protected void OnDead()
    {

    }
    public boolean IsDeath()
    {
        return _death;
    }
    public float GetHealth()
    {
        return _health;
    }
    public float GetMaxHealth()
    {
        return _maxHealth;
    }
    public abstract ItemType GetType();


    private RarityType _rarityType = null;
    public RarityType GetRarity()
    {
        return this._rarityType;
    }
    public void RemoveFromRoom()
    {
        if(_room != null)
        {

            _room = null;
        }
    }



    public Level GetParentRoom()
    {
        return _room;
    }



    public  static interface ILootTableCreator
    {
        public LootTable OnCreateLootTable(Level room,Item item);

    }
    public void SetLootTableCreator(ILootTableCreator creator)
    {
        _lootTableCreator = creator;
    }
    public void SetAsDeath() {
        _death = true;
    }

    /**
     * Task groups tick before the actor's own actions run, and only while _room is non-null.
     */
    public void act(float dt) {
        if(_room != null) {
            this._buffTaskGroup.OnFrame(this._room, dt);
            this._effectTaskGroup.OnFrame(this._room, dt);
        }
        super.act(dt);
    }

    public void OnDestroy(Level room)
    {
        if(_itemListener != null)
        {
            _itemListener.OnDestroy(room, this);
        }
    }
    public void SetItemListener(IItemListener listener)
    {
        _itemListener = listener;
    }
    public Actor CreatePreviewPanel()
    {
        return null;
    }

    public Actor GetImageActor()
    {
        return null;
    }
    public ActionGroup GetAbilityTaskGroup()
    {
        return _abilityTaskGroup ;
    }
    public float GetBlockChance() {
        return _block;
    }
    public void Destroy()
    {
        Level room =this.GetParentRoom();
    }

    public Vector2 _offset = null;

    /**
     * The affect-item mark set here is what UnapplyEffectsFromParentItem later follows to find the
     * item holding the group.
     */
    public void AddEffectTask(ActionGroup effectTaskGroup) {
        this._effectTaskGroup.AddTask(effectTaskGroup);
        effectTaskGroup._affectItem = this;
    }

    /**
     * The group is removed with the given room passed along, and its affect-item mark is cleared
     * afterwards.
     */
    public void RemoveEffectTask(ActionGroup effectTaskGroup, Level room) {
        this._effectTaskGroup.RemoveTask(effectTaskGroup, room);
        effectTaskGroup._affectItem = null;
    }

    public boolean HasEffectTasks() {
        return this._effectTaskGroup.HasTasks();
    }

    public boolean HasBuffTasks() {
        return this._buffTaskGroup.HasTasks();
    }

    public Task<Level> GetCurrentExecutedEffectTask() {
        return this._effectTaskGroup.GetCurrentExecutedTask();
    }

    public void RemoveAllEffectTasks() {
        this._effectTaskGroup.RemoveAllTasks(this._room);
    }


    public ParallelTaskHandler<Level> GetEffectTaskGroup()
    {
        return this._effectTaskGroup;
    }

    public List<Task<Level>> GetEffectTasks()
    {
        return this._effectTaskGroup.GetTasks();
    }
    public List<Task<Level>> GetBuffTasks() {
        return this._buffTaskGroup.GetTasks();
    }
    public void AddEffectMakerTask(ActionTask effectTask) {
        this._effectMakerTaskGroup.AddTask(effectTask);
    }

    public void RemoveEffectMakerTask(ActionTask effectMakerTask, Level room)
    {
        this._effectMakerTaskGroup.RemoveTask(effectMakerTask, room);
    }

    public  TaskGroup<Level> GetEffectMakerTask() {
        return this._effectMakerTaskGroup;
    }

    /**
     * Follows the effect-maker group's affect item, which AddEffectTask set, rather than _parent,
     * and asks that item to drop this item's group.
     */
    public void UnapplyEffectsFromParentItem(Level room) {
        if(this._effectMakerTaskGroup.GetAffectItem() != null) {
            this._effectMakerTaskGroup.GetAffectItem().UnapplyEffectsOfItem(this, room);
        }
    }
    public void ApplyEffectsFromItem(Item item) {
        if(item != null) {
            this.AddEffectTask(item._effectMakerTaskGroup);
        }
    }
    public void UnapplyEffectsOfItem(Item item, Level room) {
        if(item != null) {
            this.RemoveEffectTask(item._effectMakerTaskGroup, room);
        }
    }


    /**
     * Same pattern as the effect version: the ability group's affect item is the parent whose buff
     * group holds it.
     */
    private void UnapplyBuffsFromParentItem(Level room) {
        if(this._abilityTaskGroup.GetAffectItem() != null) {
            this._abilityTaskGroup.GetAffectItem().UnapplyBuffsOfItem(this, room);
        }
    }
    private void UnapplyBuffsOfItem(Item item, Level room) {
        if(item != null) {
            this.RemoveBuffTask(item._abilityTaskGroup, room);
        }
    }
    private void ApplyBuffsFromItem(Item item) {
        if(item != null) {
            this.AddBuffTask(item._abilityTaskGroup);
        }
    }
    /**
     * Like AddEffectTask, but for the buff group; the mark lets UnapplyBuffsFromParentItem find
     * this item.
     */
    public void AddBuffTask(ActionGroup buffTaskGroup) {
        this._buffTaskGroup.AddTask(buffTaskGroup);
        buffTaskGroup._affectItem = this;
    }
    public void RemoveBuffTask(ActionGroup buffTaskGroup, Level room) {
        this._buffTaskGroup.RemoveTask(buffTaskGroup, room);
        buffTaskGroup._affectItem = null;
    }
    public void AddAbilityTask(ActionTask abilityTask) {
        this._abilityTaskGroup.AddTask(abilityTask);
    }

    public void RemoveAbilityTask(ActionTask abilityTask, Level room) {
        this._abilityTaskGroup.RemoveTask(abilityTask, room);
    }

    @Override
    public void UnregisterValueStack(String p_id) {
        _valueStackManager.UnregisterValueStack(p_id);
    }

    @Override
    public void UnregisterValueStack(ValueStack p_valueStack) {
        _valueStackManager.UnregisterValueStack(p_valueStack);
    }

    @Override
    public void RegisterValueStack(String p_id, ValueStack p_valueStack) {
        _valueStackManager.RegisterValueStack(p_id, p_valueStack);
    }

    @Override
    public <T> ValueStack<T> GetValueStack(String p_id) {
        return _valueStackManager.GetValueStack(p_id);
    }


    /**
     * Set a value as an argument
     */
    public void SetValue(String key, Object value) {}


    /**
     * Children currently attached; contains and remove use the items' equals, so an item equal to
     * one already present is refused.
     */
    private List<Item> _activeItems;
    private Item _parent = null;

    /**
     * Adds a child only once; the child's ability group and effect-maker group are added here, so
     * their tasks then run in this item's act.
     */
    public boolean AddItem(Item item) {
        if(!this._activeItems.contains(item)) {
            this._activeItems.add(item);
            item._parent = this;
            this.ApplyBuffsFromItem(item);
            this.ApplyEffectsFromItem(item);
            return true;
        }
        return false;
    }

    /**
     * Both groups are detached through the child's affect-item marks while they are still set,
     * using this item's current room; _parent is cleared afterwards.
     */
    public boolean RemoveItem(Item item) {
        if(this._activeItems.remove(item)) {
            item.UnapplyBuffsFromParentItem(this._room);
            item.UnapplyEffectsFromParentItem(this._room);
            item._parent = null;
            return true;
        }
        return false;
    }

    public List<Item> GetActiveItems() {
        return this._activeItems;
    }

    /**
     * Returns true whenever a parent is set, even if that parent's RemoveItem finds nothing to
     * remove.
     */
    public boolean RemoveItemFromParent() {
        if(this._parent != null)
        {
            this._parent.RemoveItem(this);
            return true;
        }
        return false;
    }

    public Item GetParentItem() {
        return this._parent;
    }

    public Item CreateInstance()
    {
        return null;
    }
}
