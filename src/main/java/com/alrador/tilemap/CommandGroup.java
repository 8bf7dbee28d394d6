/*
 * Groups commands so they act as one: execute runs the children in the order they were added, and
 * execute_reverse runs each child's reverse from last to first, undoing them in the opposite
 * order. The children's return values are dropped, and both calls return null.
 */
package com.alrador.tilemap;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class CommandGroup implements ICommand
{
    private Deque<ICommand> _commands=null;


    public CommandGroup()
    {
        _commands =new LinkedList<ICommand>();
    }

    public void AddCommand(ICommand command)
    {
        _commands.add(command);
    }

    @Override
    public Object execute(TiledMapTileLayer map) {

        for (ICommand cmd : _commands)
        {
            cmd.execute(map);
        }
        return null;
    }

    @Override
    public Object execute_reverse(TiledMapTileLayer map) {
        Iterator iter=_commands.descendingIterator();
        while (iter.hasNext())
        {
            ((ICommand)iter.next()).execute_reverse(map);
        }

        return null;
    }

    @Override
    public String toString() {

        // An empty group yields an empty string; each command adds its own text and a newline.
        String str="";

        Iterator<ICommand> iter=_commands.iterator();
        while (iter.hasNext())
        {
            str+=iter.next()+"\n";

        }

        return  str;

    }


}
