package com.lantabex.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lantabex.AnalyticsApplication;
import com.lantabex.ListActivity;
import com.lantabex.database.DAO.DeletePlayListDAO;
import com.lantabex.parser.PersisterListHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase que se encarga de ejecutar las acciones de agregar, borrar o actualizar una lista en el orden que se fueron colocando. 
 */
public class PlayListHandler {

	private Context context;
	
	/**
	 * Actions keep their insertion order and are never removed. Finished ones stay in the list and
	 * are skipped by checking actionsDone.
	 */
	private List<PlayListAction> actions;
	
	private List<PlayListAction> actionsDone;
	
	private PlayListHandlerListener listener;
	
	public PlayListHandler(Context context, PlayListHandlerListener listener){
		this.context = context;
		actions = new ArrayList<PlayListAction>();
		actionsDone = new ArrayList<PlayListAction>();
		this.listener = listener;
	}
	
	/**
	 * equals compares url and action. A second action of the same kind for an already queued URL
	 * therefore counts as done once the first one finishes, and it never runs.
	 */
	public void add(	PlayListAction action	){
		actions.add(action);
	}
	
	/**
	 * Runs queued actions one at a time: each task's onPostExecute calls actionFinish, which
	 * starts the next one. With nothing queued, onFinish fires at once.
	 */
	public void startTasksList(){
		
		//Se asegura estar limpio de ejecuciones previas
		actionsDone.clear();
		
		internalExecuteTask();
	
	}
	
	/**
	 * Only one task runs at a time. The current action must already be in actionsDone, or it would
	 * be picked again.
	 */
	private void internalExecuteTask(){
		
		//Obtiene la proxima acción y la ejecuta. Antes de pedir la proxima debe "marcar como terminada" la actual. 
		PlayListAction nextAction = getFirstNoProccesed();
		
		if(nextAction != null){
			TaskFactory taskFactory = new TaskFactory();
			AsyncTask<String, String, Integer> task = taskFactory.createTaskList(this.context, this, nextAction);
			task.execute();
		}else{
			this.listener.onFinish();
		}
	
	}
	
	/**
	 * Every task calls this when it ends, failed or not. A task that never called it would stop
	 * the remaining actions.
	 */
	public void actionFinish(PlayListAction action){
		actionsDone.add(action);
		internalExecuteTask();
	}
	
	/**
	 * Scans with contains on a list, so the cost grows quadratically with the number of actions.
	 */
	private PlayListAction getFirstNoProccesed(){
		for(PlayListAction action : actions){
			if(!actionsDone.contains(action)){
				return action;
			}
		}
		
		//Retorna null si no encuentra una acción que no fue ejecutada.
		return null;
	}
	
	public interface ProgressReceiver{
		void receiveProgress(String message);
	}
	
	public static class PlayListAction{
		public String url;
		public EPlayListAction action;
		public String type;
		
		public PlayListAction(String url, EPlayListAction action, String type ){
			this.url = url;
			this.action = action;
			this.type = type;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			PlayListAction that = (PlayListAction) o;

	        // Identity is the URL and the action; type is ignored. A DELETE and an UPDATE of the
	        // same URL are therefore different actions, and both run.
	        return (url != null ? url.equals(that.url) : that.url == null) && action == that.action;

		}

		@Override
		public int hashCode() {
			return url != null ? url.hashCode() : 0;
		}
	}
	
	public enum EPlayListAction{
		UPDATE,	INSERT, DELETE;
	}
	
	
	public class TaskFactory{
		
		/**
		 * Creates an AsyncTask for remove o update the playlists objects.
		 * 
		 * @param context
		 * @param taskListHandler
		 * @param nextAction
		 * @return
		 */
		public AsyncTask<String, String, Integer> createTaskList(Context context,
				PlayListHandler taskListHandler, PlayListAction nextAction) {
			AsyncTask<String, String, Integer> task = null; 
			
			// A null action matches no branch and ends in the exception below.
			if(nextAction.action == EPlayListAction.DELETE ){
				task = new DeleteListTask(context, taskListHandler, nextAction);
			}else if(nextAction.action == EPlayListAction.UPDATE){
				// UPDATE deletes the stored list before reloading it; INSERT only loads it.
				task = new UpdateListTask(context, taskListHandler, nextAction, true);
			}else if(nextAction.action == EPlayListAction.INSERT){
				task = new UpdateListTask(context, taskListHandler, nextAction, false);
			}else{
				throw new IllegalArgumentException("Se recibió un parámetro desconocido " + nextAction.action);
			}
				
			return task;
		}
		
	}
	
	public class UpdateListTask extends AsyncTask<String, String, Integer>{
		
		private PlayListHandler handler;
		private PlayListAction action;
		private boolean deleteList;
		private Context context;
		
		public UpdateListTask(Context context, PlayListHandler handler, PlayListAction action, boolean deleteList) {
			this.handler = handler;
			this.action = action;
			this.context = context; 
			this.deleteList = deleteList;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... arg0) {	
			
			String url = action.url;
			String type = action.type;
			
			if(deleteList){
				//Borra la lista.
				new DeletePlayListDAO(action.url);
			}
			
			//Inicia la thread para actualizar la lista.
			AnalyticsApplication analyticsApplication;
			// The context must be the AnalyticsApplication or a ListActivity. Any other type fails
			// the cast below.
			if (context instanceof AnalyticsApplication) {
				analyticsApplication = (AnalyticsApplication) context;
			} else {
				ListActivity listActivity = (ListActivity) context;
				analyticsApplication = (AnalyticsApplication) listActivity.getApplication();
			}
			PersisterListHandler handler = new PersisterListHandler(context, analyticsApplication);
			// Any exception while persisting becomes result 0 instead of propagating, so the queue
			// still advances.
			try{
				handler.persistLista(url, type, new PlayListHandler.ProgressReceiver() {
					@Override
					public void receiveProgress(String message) {
						publishProgress(message);
					}
				});
				return 1;
			}catch(Exception e){
				e.printStackTrace();
			}

			return 0;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// Only an activity has a progress dialog to update
			if (context instanceof ListActivity) {
				((ListActivity)context).getProgressDialog().setMessage(values[0]);
			}
		}
		
		protected void onPostExecute(Integer result) {

			final String msg;
			if(result==1){
				msg = "Lista " + action.url  + " sincronizada";
			}else{
				msg = "Hubo un error al sincronizar la lista " + action.url + ".";
			}

			// The toast is queued on the main looper. It therefore shows after actionFinish below
			// has already started the next task.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});



			handler.actionFinish(action);
			
			super.onPostExecute(result);
		}
		
	}
	
	public interface PlayListHandlerListener{
		void onFinish();
	}

	
	public class DeleteListTask extends AsyncTask<String, String, Integer>{
		
		private PlayListHandler handler;
		private PlayListAction action;
		private Context context;
		
		public DeleteListTask(Context context, PlayListHandler handler, PlayListAction action) {
			this.handler = handler;
			this.action = action;
			this.context = context; 
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			// Only an activity has a progress dialog to update
			if (context instanceof ListActivity) {
				((ListActivity)context).getProgressDialog().setMessage(values[0]);
			}
		}

		@Override
		protected Integer doInBackground(String... arg0) {	
			
			//Borra la lista.
			publishProgress("Borrando lista...");
			new DeletePlayListDAO(action.url);
						
			// Always 1: this task has no failure result.
			return 1;
		}
		
		protected void onPostExecute(Integer result) {
			
			handler.actionFinish(action);

			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "Lista " + action.url + " borrada.", Toast.LENGTH_SHORT).show();
				}
			});
			
			super.onPostExecute(result);
		}
		
	}

	
	
}
