/*
 * Draws its child actors through a darken shader taken from Assets. The shader receives a fixed
 * colour chosen at construction and a strength value clamped to [0,1]. When the strength is 0 the
 * children draw normally. Otherwise the batch's shader is swapped for this one around the
 * children's draw and then restored.
 */
package com.alrador.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrador.assets.Assets;

/** 
 * 去除亮部渲染Actor
 */
public class DarkenGroup extends Group {
	
    //着色器程序
    private ShaderProgram _shaderProgram = null;
	//VP矩阵
	Matrix4 _combinedMatrix = new Matrix4();
    //尺寸
    Vector2 _tmp_vec1 = new Vector2();
    //颜色值
    protected Color _color = new Color();
    //值
    private float _value = 0.0f;


	//构造函数
	public DarkenGroup( Color color ) {
        // set copies the components, so later changes to the caller's Color object do not reach
        // this group.
        _color.set(color);
		//加载着色器
		_shaderProgram = (ShaderProgram)Assets.GetInstance().get("shaders/darken_vs.glsl" 
				+ "+" 
				+ "shaders/darken_ps.glsl");
	}

	//逻辑帧
	@Override
	public void act(float delta) {
        _tmp_vec1.set( getWidth(),  getHeight());

		super.act(delta);
	}
	
	//渲染帧
	@Override
    public  void  draw(Batch batch, float parentAlpha ) 
    {
    	// The plain path is taken at 0, which is the default. The shader is therefore used only
    	// after SetValue has stored a positive value.
    	if( _value == 0.0f )
    	{
    		super.draw(batch, parentAlpha);
    	}
    	else
    	{
        	//计算模型转换矩阵
        	_combinedMatrix.set(batch.getProjectionMatrix()).mul( batch.getTransformMatrix());

	        //矩阵变换
	        _combinedMatrix.translate(getX(),  getY(), 0.0f);
	        _combinedMatrix.rotate(0.0f ,0.0f, 1.0f, getRotation());
	        _combinedMatrix.scale( getScaleX(), getScaleY(), 1.0f);

	        //脏标
	        ShaderProgram  preShaderProgram = batch.getShader();
	        // Changing the batch shader flushes sprites already queued under the old shader, so
	        // they are not drawn with this group's uniforms.
	        batch.setShader( null );

	        //设置着色器参数
	        _shaderProgram.begin();
	        // The matrix is projection × batch transform × translate(x,y) × rotate about z ×
	        // scale.
	        _shaderProgram.setUniformMatrix("u_projectionViewMatrix", _combinedMatrix);
	        _shaderProgram.setUniformf("_color", _color);
	        _shaderProgram.setUniformf("_value", _value);
	        _shaderProgram.end();

	        //绑定着色器
	        batch.setShader( _shaderProgram );

	        //绘制子场景
	        super.draw(batch, parentAlpha);

	        //脏标
	        batch.setShader( null );
	        batch.setShader( preShaderProgram );
    	}
    }

	//设置Shader的值
	public void SetValue( float value )
	{
		// Clamping into [0,1]: for example 3 becomes 1 and -0.5 becomes 0, which returns draw to
		// the plain path.
		if( value < 0.0f )
		{
			value = 0.0f;
		}

		if( value > 1.0f )
		{
			value = 1.0f;
		}

		_value = value;
	}
}
